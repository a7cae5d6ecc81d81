/*
 * Wraps a remote IBinder as a WearableListener, giving BinderProxy the IWearableListener
 * descriptor and the constant 3.
 */
package wearable.internal;

import android.os.IBinder;
import ipc.BinderProxy;

public final class WearableListenerProxy extends BinderProxy implements WearableListener {
	public WearableListenerProxy(IBinder binder) {
		super(binder, "com.google.android.gms.wearable.internal.IWearableListener", 3);
	}
}
