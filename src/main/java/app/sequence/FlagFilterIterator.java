/*
 * Yields only the source items for which the sequence's predicate returns the sequence's expected
 * flag, reading one item ahead. state records whether the next item is unknown (-1), waiting in
 * nextItem (1) or absent because the source is exhausted (0). hasNext and next call computeNext
 * only while the state is unknown.
 */
package app.sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FlagFilterIterator<T> implements Iterator<T>, ac.a_2 {
    public final Iterator<T> iterator;
    public T nextItem;
    public final FlagFilterSequence<T> sequence;
    public int state;

    public FlagFilterIterator(FlagFilterSequence<T> flagFilterSequence) {
        this.sequence = flagFilterSequence;
        this.iterator = flagFilterSequence.source.iterator();
        this.state = -1;
    }

    // Moves to the next item whose predicate result equals the expected flag
    public final void computeNext() {
        boolean found;
        while (true) {
            if (!this.iterator.hasNext()) {
                found = false;
                break;
            }
            T next = this.iterator.next();
            // The predicate result is cast to Boolean and unboxed, so a null or non-Boolean result
            // throws. With NullPredicate and expected false, a source of a, null, b yields a then
            // b.
            if (((Boolean) ((yb.l_2) this.sequence.predicate).i(next)).booleanValue() == this.sequence.expected) {
                this.nextItem = next;
                found = true;
                break;
            }
        }
        this.state = found ? 1 : 0;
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
        // A ready item is returned and cleared, and state goes back to -1 so the following call
        // reads ahead again; repeated hasNext calls without next therefore skip no items.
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
