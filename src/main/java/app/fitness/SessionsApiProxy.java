/*
 * Binder proxy built with the fixed sessions-API interface descriptor and the value 2.
 */
package app.fitness;

import android.os.IBinder;

import ads.internal.ic_2;

public final class SessionsApiProxy extends ic_2 {
	public SessionsApiProxy(IBinder binder) {
		super(binder, "com.google.android.gms.fitness.internal.IGoogleFitSessionsApi", 2);
	}
}
