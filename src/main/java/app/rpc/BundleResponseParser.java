/*
 * Success returns the task's value cast to Bundle; failure logs at debug level when that is
 * enabled, then throws SERVICE_NOT_AVAILABLE with the task's exception as the cause.
 */
package app.rpc;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public final class BundleResponseParser implements q6.a_2 {
	public static final BundleResponseParser INSTANCE = new BundleResponseParser();

	@Override
	public final Object g(q6.i_2 result) throws IOException {
		boolean successful = result.p();
		if (successful) {
			return (Bundle) result.l();
		} else {
			boolean loggable = Log.isLoggable("Rpc", 3);
			if (loggable) {
				String error = String.valueOf(result.k());
				int length = error.length();
				// 22 is the prefix length, so the builder needs no growth.
				StringBuilder message = new StringBuilder(22 + length)
						.append("Error making request: ").append(error);
				Log.d("Rpc", message.toString());
			}
			throw new IOException("SERVICE_NOT_AVAILABLE", result.k());
		}
	}
}
