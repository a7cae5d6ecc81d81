/*
 * Factory that builds a d6.e_2 client from the context, looper, settings and both connection
 * callbacks; the options argument must be castable to the api-options type, or the cast throws.
 */
package app.fitness;

import android.content.Context;
import android.os.Looper;

public final class DataClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
	@Override
	public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, i5.c_2 settings, Object options, com.google.android.gms.common.api.c_2.a_2 connectionCallbacks, com.google.android.gms.common.api.c_2.b_2 failedListener) {
		com.google.android.gms.common.api.a_2.d_2.b_2 apiOptions = (com.google.android.gms.common.api.a_2.d_2.b_2) options;
		return new d6.e_2(context, looper, settings, connectionCallbacks, failedListener);
	}
}
