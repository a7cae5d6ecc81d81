/*
 * Keeps a single shared instance whose iterator() returns the value held in pb.m_2.b and whose
 * a(int) returns that same instance for any count.
 */
package app.sequence;

import java.util.Iterator;

import app.sequence.c_2;
import app.sequence.g_2;

public final class EmptySequence implements g_2, c_2 {
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public final Iterator iterator() {
        return pb.m_2.b;
    }

    @Override
    public final g_2 a(int count) {
        return EMPTY;
    }
}
