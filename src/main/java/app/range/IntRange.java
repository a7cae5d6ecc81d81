/*
 * Closed int range from first to last with step 1, empty when first exceeds last. All empty ranges
 * compare equal and hash to -1, so (1,0) and (5,2) match; other ranges compare and hash by both
 * ends.
 */
package app.range;

public final class IntRange extends IntProgression {

	@Override
	public boolean equals(Object other) {
		if (other instanceof IntRange) {
			if (isEmpty() && ((IntRange) other).isEmpty()) {
				return true;
			}
			return first == ((IntProgression) other).first && last == ((IntProgression) other).last;
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (isEmpty()) {
			return -1;
		}
		return 31 * first + last;
	}

	public boolean contains(int value) {
		return first <= value && value <= last;
	}

	@Override
	public boolean isEmpty() {
		return first > last;
	}

	@Override
	public String toString() {
		return first + ".." + last;
	}

	public static final IntRange NONE = null;
	public static final IntRange EMPTY = new IntRange(1, 0);
	public IntRange(int start, int endInclusive) {
		super(start, endInclusive, 1);
	}
}
