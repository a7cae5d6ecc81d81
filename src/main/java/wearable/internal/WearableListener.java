/*
 * Binder interface with no methods of its own, implemented by WearableListenerProxy and
 * WearableListenerStub.
 */
package wearable.internal;

import android.os.IInterface;

public interface WearableListener extends IInterface {
}
