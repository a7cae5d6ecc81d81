/*
 * Turns an ErrorInfo into a Status with a readable message and hands it, with the extra data, to
 * the stored callback once. It then cancels the held FutureTasks whenever the code is not 0.
 */
package wearable.internal;

import com.google.android.gms.common.api.Status;
import results.ResultCallback;
import statuscodes.StatusMessages;

import java.util.List;
import java.util.concurrent.FutureTask;

public final class StatusListResult extends StatusCallbackBase {
	public final List tasks;

	public StatusListResult(ResultCallback callback, List tasks) {
		super(callback);
		this.tasks = tasks;
	}

	@Override
	public final void deliverResult(ErrorInfo statusCode) {
		String message;
		// Codes 4000 to 4010 get names from this table, so 4003 becomes DATA_ITEM_TOO_LARGE, while
		// 0 and every other code fall to StatusMessages.messageFor.
		switch (statusCode.code) {
			case 4000:
				message = "TARGET_NODE_NOT_CONNECTED";
				break;
			case 4001:
				message = "DUPLICATE_LISTENER";
				break;
			case 4002:
				message = "UNKNOWN_LISTENER";
				break;
			case 4003:
				message = "DATA_ITEM_TOO_LARGE";
				break;
			case 4004:
				message = "INVALID_TARGET_NODE";
				break;
			case 4005:
				message = "ASSET_UNAVAILABLE";
				break;
			case 4006:
				message = "DUPLICATE_CAPABILITY";
				break;
			case 4007:
				message = "UNKNOWN_CAPABILITY";
				break;
			case 4008:
				message = "WIFI_CREDENTIAL_SYNC_NO_CREDENTIAL_FETCHED";
				break;
			case 4009:
				message = "UNSUPPORTED_BY_TARGET";
				break;
			case 4010:
				message = "ACCOUNT_KEY_CREATION_FAILED";
				break;
			default:
				message = StatusMessages.messageFor(statusCode.code);
				break;
		}
		Status status = new Status(statusCode.code, message);
		ResultData data = statusCode.extra;
		StatusDataResult result = new StatusDataResult(status, data);
		// Because the callback is cleared after onResult, a second deliverResult still builds the
		// result but delivers nothing.
		if (callback != null) {
			callback.onResult(result);
			callback = null;
		}
		// Any failure cancels the pending tasks.
		if (statusCode.code != 0) {
			// cancel(true) also interrupts tasks already running; tasks must be non-null on this
			// path, and cancelling happens even if the callback was cleared earlier.
			for (FutureTask task : (List<FutureTask>) tasks) {
				task.cancel(true);
			}
		}
	}
}
