/*
 * Keeps the result callback in a mutable field, which StatusListResult clears after one delivery.
 */
package wearable.internal;

import results.ResultCallback;

public class StatusCallbackBase extends StatusCallback {
	public ResultCallback callback;

	public StatusCallbackBase(ResultCallback callback) {
		this.callback = callback;
	}
}
