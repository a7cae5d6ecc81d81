/*
 * Supplies a new ArrayList with initial capacity 2 on every call.
 */
package ads.internal;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArrayListSupplier implements Serializable, ValueSupplier {
    @Override
    public final Object newList() {
        return new ArrayList(2);
    }
}
