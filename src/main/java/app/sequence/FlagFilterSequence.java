/*
 * Describes a filter over a source by storing the source, the predicate and the flag the
 * predicate's result must equal. Each iterator() call builds a new FlagFilterIterator with its own
 * read-ahead state.
 */
package app.sequence;

import java.util.Iterator;

import app.sequence.g_2;

public final class FlagFilterSequence<T> implements g_2<T> {
    public final boolean expected;
    public final yb.l_2<T, Boolean> predicate;
    public final g_2<T> source;

    public FlagFilterSequence(g_2<? extends T> sequence, boolean expected, yb.l_2<? super T, Boolean> predicate) {
        this.source = (g_2<T>) sequence;
        this.expected = expected;
        this.predicate = (yb.l_2<T, Boolean>) predicate;
    }

    @Override
    public final Iterator<T> iterator() {
        return new FlagFilterIterator(this);
    }
}
