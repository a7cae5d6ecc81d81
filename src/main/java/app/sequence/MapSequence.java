/*
 * Applies the transform lazily: MapIterator passes each source item through transform only when
 * next is called, and hasNext only asks the source iterator. Nothing is cached, so each new
 * iterator runs the transform again for every item it returns.
 */
package app.sequence;

import java.util.Iterator;

import app.sequence.g_2;

public final class MapSequence<T, R> implements g_2<R> {
    public final g_2<T> source;
    public final yb.l_2<T, R> transform;

    public MapSequence(g_2<? extends T> sequence, yb.l_2<? super T, ? extends R> transform) {
        this.source = (g_2<T>) sequence;
        this.transform = (yb.l_2<T, R>) transform;
    }

    @Override
    public final Iterator<R> iterator() {
        return new MapIterator();
    }

    public final class MapIterator implements Iterator<R>, ac.a_2 {
        /**
         * Set when the MapIterator is created, so each iterator() call asks the source for its own
         * iterator.
         */
        public final Iterator<T> iterator = MapSequence.this.source.iterator();

        @Override
        public final R next() {
            return MapSequence.this.transform.i(this.iterator.next());
        }

        @Override
        public final boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
