/*
 * Runnable whose kind picks the action: kind 0 fails the callback with a TIMEOUT IOException and
 * logs No response only if that took effect; any other kind logs Clearcut logging disabled and
 * passes wrapped new settings to the callback's a.t.
 */
package app.rpc;

import android.util.Log;

import java.io.IOException;

import ads.internal.tc1;
import ads.internal.xc1;

public final class CallbackTask implements Runnable {
	public final int kind;
	public final q6.j_2 callback;

	public CallbackTask(q6.j_2 callback, int kind) {
		this.kind = kind;
		switch (kind) {default:
			this.callback = callback;
			break;
			case 1:
			this.callback = callback;
		}
	}

	@Override
	public final void run() {
		switch (this.kind) {
			default: {
				q6.j_2 source = this.callback;
				xc1 settings = new xc1();
				Log.d("GASS", "Clearcut logging disabled");
				tc1 wrapped = new tc1(settings);
				source.a.t(wrapped);
				break;
			}

			case 0:
				boolean exceptionSet = this.callback.a(new IOException("TIMEOUT"));
				if (exceptionSet) {
					Log.w("Rpc", "No response");
				}
		}
	}
}
