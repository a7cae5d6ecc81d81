/*
 * Bundles a Random with two mutable float values, each held in primitive and boxed form.
 */
package app.random;

import java.util.Random;

public final class FloatRandomState {
	public FloatRandomState(Random random) {
		this.random = random;
	}

	public final Random random;
	public float floatValue;
	public Float boxedFloat;
	public float secondFloat;
	public Float secondBoxedFloat;
}
