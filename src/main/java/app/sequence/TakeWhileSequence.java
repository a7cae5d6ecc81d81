/*
 * Holds a source and a predicate, and hands each iterator() call a new TakeWhileIterator, which
 * stops at the first item the predicate rejects.
 */
package app.sequence;

import java.util.Iterator;

import app.sequence.g_2;

public final class TakeWhileSequence<T> implements g_2<T> {
    public final yb.l_2<T, Boolean> predicate;
    public final g_2<T> source;

    public TakeWhileSequence(g_2<? extends T> sequence, yb.l_2<? super T, Boolean> predicate) {
        this.source = (g_2<T>) sequence;
        this.predicate = (yb.l_2<T, Boolean>) predicate;
    }

    @Override
    public final Iterator<T> iterator() {
        return new TakeWhileIterator(this);
    }
}
