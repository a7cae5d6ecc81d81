/*
 * Produces a lazy view of a source that skips its first count items. Each iterator() call creates
 * a DropIterator over a new source iterator, and that iterator skips the leading items only when
 * hasNext or next is first called. Chained calls to a(int) fold into one DropSequence over the
 * same source while the summed count fits in an int.
 */
package app.sequence;

import java.util.Iterator;

import app.sequence.c_2;
import app.sequence.g_2;

import s2.p_2;

public final class DropSequence<T> implements g_2<T>, c_2<T> {
    public final int count;
    public final g_2<T> source;

    public DropSequence(g_2<? extends T> sequence, int count) {
        p_2.g(sequence, "sequence");
        this.source = (g_2<T>) sequence;
        this.count = count;
        // Negative counts are rejected with IllegalArgumentException; zero is allowed and skips
        // nothing.
        boolean nonNegative = false;
        if (count >= 0) {
            nonNegative = true;
        }
        if (!nonNegative) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + count + '.').toString());
        }
    }

    // Combines both counts; if the sum overflows, this sequence is wrapped instead
    @Override
    public final g_2<T> a(int count) {
        // For example, a count of 3 followed by a(2) gives one DropSequence over the source with
        // count 5, while Integer.MAX_VALUE plus 1 wraps negative and takes the nesting path.
        int total = this.count + count;
        if (total < 0) {
            return new DropSequence(this, count);
        }
        return new DropSequence(this.source, total);
    }

    @Override
    public final Iterator<T> iterator() {
        return new DropIterator<>(this);
    }

    public static final class DropIterator<T> implements Iterator<T>, ac.a_2 {
        public final Iterator<T> iterator;
        public int remaining;

        public DropIterator(DropSequence<T> dropSequence) {
            this.iterator = dropSequence.source.iterator();
            this.remaining = dropSequence.count;
        }

        /**
         * Stops when remaining hits zero or the source ends; if the source has fewer items than
         * the count, hasNext then returns false. Once remaining is zero, later calls skip nothing
         * more.
         */
        public final void dropFirst() {
            while (this.remaining > 0 && this.iterator.hasNext()) {
                this.iterator.next();
                this.remaining--;
            }
        }

        @Override
        public final boolean hasNext() {
            dropFirst();
            return this.iterator.hasNext();
        }

        @Override
        public final T next() {
            dropFirst();
            return this.iterator.next();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
