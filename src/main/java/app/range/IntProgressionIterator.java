/*
 * Iterates an int progression from first toward last by step, returning last as the final value.
 * For 1, 3, 1 it yields 1, 2, 3; for 3, 1, 1 more starts false and hasNext is false at once.
 */
package app.range;

import java.util.NoSuchElementException;

import pb.q_2;

public final class IntProgressionIterator extends q_2 {

    public final int step;
    public final int last;
    public int next;
    public boolean more;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        this.more = step > 0 ? first <= last : first >= last;
        this.next = this.more ? first : last;
    }

    @Override
    public int a() {
        int value = this.next;
        if (value == last) {
            if (!this.more) throw new NoSuchElementException();
            this.more = false;
        } else {
            this.next = step + value;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.more;
    }
}
