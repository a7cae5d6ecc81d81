/*
 * Builds sequences from an iterator or from a seed. asSequence returns the one given iterator from
 * every iterator() call, wrapped in fc.a_2 unless the sequence already is one. generateSequence
 * passes an InitialValue whose b() returns the seed, together with nextFunction, to fc.f_2.
 */
package app.sequence;

import java.util.Iterator;

import app.sequence.g_2;

import s2.p_2;

import ads.internal.yr1;

public class SequencesKt extends yr1 {
    public static final <T> g_2<T> asSequence(Iterator<? extends T> iterator) {
        p_2.g(iterator, "<this>");
        g_2 sequence = new g_2<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        };
        p_2.g(sequence, "<this>");
        // The result may be iterated only once
        return !(sequence instanceof fc.a_2) ? new fc.a_2<>(sequence) : sequence;
    }

    public static final <T> g_2<T> generateSequence(T seed, yb.l_2<? super T, ? extends T> nextFunction) {
        final class InitialValue extends zb.h_2<T> implements yb.a_2<T> {
            public InitialValue() {
                super(0);
            }

            @Override
            public final T b() {
                return seed;
            }
        }
        // A null seed gives the shared EmptySequence.EMPTY, and nextFunction is not used.
        if (seed == null) {
            return EmptySequence.EMPTY;
        }
        return new fc.f_2(new InitialValue(), nextFunction);
    }
}
