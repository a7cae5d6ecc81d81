/*
 * Answers Boolean.TRUE for a null argument and Boolean.FALSE for anything else, through one shared
 * INSTANCE.
 */
package app.sequence;

public final class NullPredicate extends zb.h_2 implements yb.l_2 {
    public static final NullPredicate INSTANCE = new NullPredicate();

    public NullPredicate() {
        super(1);
    }

    @Override
    public final Object i(Object obj) {
        return Boolean.valueOf(obj == null);
    }
}
