/*
 * Lets a sequence be used where a java.lang.Iterable is needed, such as a for-each loop, by
 * forwarding every iterator() call to the wrapped sequence.
 */
package app.sequence;

import java.util.Iterator;

import app.sequence.g_2;

public final class IterableSequence<T> implements Iterable<T>, ac.a_2 {
    public final g_2<T> sequence;

    public IterableSequence(g_2<? extends T> sequence) {
        this.sequence = (g_2<T>) sequence;
    }

    @Override
    public final Iterator<T> iterator() {
        return this.sequence.iterator();
    }
}
