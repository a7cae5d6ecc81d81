/*
 * Comparison-chain step that has found no difference yet: each compare method turns its inputs
 * into a sign, and resultOf maps that sign to LESS, GREATER or UNDECIDED.
 */
package ads.internal;

import java.util.Comparator;

public final class CompareResult extends CompareChain {
    @Override
    public final int result() {
        return 0;
    }

    /**
     * Only the sign counts: for example, -5 gives LESS and 0 gives UNDECIDED.
     */
    public static final CompareChain resultOf(int a) {
        return a < 0 ? CompareChain.LESS : a > 0 ? CompareChain.GREATER : CompareChain.UNDECIDED;
    }

    @Override
    public final CompareChain compare(int a, int b) {
        // The int is built with comparisons, not a - b, so it cannot overflow; MIN_VALUE against 1
        // still gives LESS.
        return resultOf((a < b ? -1 : (a == b ? 0 : 1)));
    }

    @Override
    public final CompareChain compare(Object a, Object b, Comparator c) {
        return resultOf((c.compare(a, b)));
    }

    @Override
    public final CompareChain compareFalseFirst(boolean a, boolean b) {
        // false sorts before true: (false, true) gives -1, which is LESS.
        return resultOf((((a == b) ? 0 : (!a) ? -1 : 1)));
    }

    @Override
    public final CompareChain compareSecondary(boolean a, boolean b) {
        // Both booleans are ignored here, and the result is always UNDECIDED.
        return resultOf(0);
    }
}
