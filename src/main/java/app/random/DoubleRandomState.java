/*
 * Bundles a Random with mutable double and float fields, each in primitive and boxed form.
 */
package app.random;

import java.util.Random;

public final class DoubleRandomState {
	public DoubleRandomState(Random random) {
		this.random = random;
	}

	public final Random random;
	public double doubleValue;
	public Double boxedDouble;
	public float floatValue;
	public Float boxedFloat;
}
