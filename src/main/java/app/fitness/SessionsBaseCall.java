/*
 * Base for these calls, passing d6.e_2.B and the client upward.
 */
package app.fitness;

public abstract class SessionsBaseCall extends com.google.android.gms.common.api.internal.b_2 {
	public SessionsBaseCall(com.google.android.gms.common.api.c_2 apiClient) {
		super(d6.e_2.B, apiClient);
	}
}
