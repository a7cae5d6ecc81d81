/*
 * Copies every item, in iteration order, into a new ArrayList, so a sequence that never ends never
 * returns; toList hands that list to o5.a_2.n and returns the result.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.sequence.g_2;

public class SequenceListsKt extends fc.i_2 {
    public static final <T> List<T> toArrayList(g_2<? extends T> sequence) {
        ArrayList<T> arrayList = new ArrayList<>();
        for (Iterator<? extends T> iterator = sequence.iterator(); iterator.hasNext();) {
            arrayList.add(iterator.next());
        }
        return arrayList;
    }

    public static final <T> List<T> toList(g_2<? extends T> sequence) {
        return o5.a_2.n(toArrayList(sequence));
    }
}
