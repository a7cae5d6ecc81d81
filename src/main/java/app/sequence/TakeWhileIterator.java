/*
 * Yields source items up to, but not including, the first one the predicate rejects, reading one
 * item ahead. state is -1 when the next item is unknown, 1 when it waits in nextItem, and 0 once
 * iteration has ended.
 */
package app.sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class TakeWhileIterator<T> implements Iterator<T>, ac.a_2 {
    public final Iterator<T> iterator;
    public T nextItem;
    public final TakeWhileSequence<T> sequence;
    public int state;

    public TakeWhileIterator(TakeWhileSequence<T> takeWhileSequence) {
        this.sequence = takeWhileSequence;
        this.iterator = takeWhileSequence.source.iterator();
        this.state = -1;
    }

    // Iteration ends at the first item that fails the predicate
    public final void computeNext() {
        if (this.iterator.hasNext()) {
            T next = this.iterator.next();
            // The result is cast to Boolean and unboxed, so a null result throws
            // NullPointerException.
            if ((Boolean) ((yb.l_2) this.sequence.predicate).i(next)) {
                this.state = 1;
                this.nextItem = next;
                return;
            }
        }
        // State 0 is never left, so items after the first rejected one are never read. For
        // example, with a predicate of less than 3, a source of 1, 2, 5, 1 yields 1 and 2, while 5
        // is taken from the source and dropped.
        this.state = 0;
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final T next() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state != 0) {
            T item = this.nextItem;
            this.nextItem = null;
            this.state = -1;
            return item;
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
