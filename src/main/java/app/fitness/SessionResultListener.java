/*
 * Wraps the call to answer, with a result slot and a retry count starting at zero.
 */
package app.fitness;

public final class SessionResultListener extends d6.r_2 {

	public final g5.b_2 listener;
	public u5.c_2 result;
	public int retryCount = 0;

	public SessionResultListener(g5.b_2 listener) {
		this.listener = listener;
	}
}
