/*
 * Ties a data-type call to the request it is passed into.
 */
package app.fitness;

public final class ResultHolder extends d6.o_2 {
	public final DataTypeCall call;

	public ResultHolder(DataTypeCall call) {
		super();
		this.call = call;
	}
}
