/*
 * Client base that reports r5.d_2.a and the set z and always answers true from B. From l it
 * answers the negation of the util check b on field c. Its constructor rejects type 1 before
 * shifting the type.
 */
package app.fitness;

import android.content.Context;
import android.os.Looper;

import java.util.Set;

public abstract class SessionsClient extends i5.f_2 {
	@Override
	public final e5.c_2[] r() {
		return r5.d_2.a;
	}

	@Override
	public final Set c() {
		return z;
	}

	@Override
	public final boolean l() {
		return !com.google.android.gms.common.util.b_2.b(this.c);
	}

	@Override
	public final boolean B() {
		return true;
	}

	public SessionsClient(Context context, Looper looper, int type, com.google.android.gms.common.api.c_2.a_2 connectionCallbacks, com.google.android.gms.common.api.c_2.b_2 failedListener, i5.c_2 settings) {
		super(context, looper, requireKnownValue(type), settings, connectionCallbacks, failedListener);
	}

	// checks the value before the super call and shifts it by two
	private static int requireKnownValue(int value) {
		// For example, type 5 reaches the parent as 3.
		if (value == 1) {
			throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
		}
		return value - 2;
	}
}
