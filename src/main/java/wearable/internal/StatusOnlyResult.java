/*
 * Status callback whose onStatus override ignores every status it receives.
 */
package wearable.internal;

import com.google.android.gms.common.api.Status;

public final class StatusOnlyResult extends StatusCallback {
	@Override
	public final void onStatus(Status status) {
	}
}
