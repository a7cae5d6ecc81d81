/*
 * Wraps a remote IBinder in BinderProxy under the IWearableService descriptor and the constant 3.
 */
package wearable.internal;

import android.os.IBinder;
import ipc.BinderProxy;

public final class WearableServiceProxy extends BinderProxy {
	public WearableServiceProxy(IBinder binder) {
		super(binder, "com.google.android.gms.wearable.internal.IWearableService", 3);
	}
}
