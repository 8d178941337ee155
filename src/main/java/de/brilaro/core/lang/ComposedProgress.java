/*
 * Nests progress ranges: interval(outer, 0.2f, 0.6f) reports inner 0.5 as 0.2 + 0.4 times 0.5 =
 * 0.4.
 */
package de.brilaro.core.lang;

public final class ComposedProgress {

	// maps 0..1 of the inner work to from..to of the outer progress
	public static ProgressCallback<Float> interval(ProgressCallback<Float> outer, float from, float to) {
		return p -> outer.notifyProgress(from + (to - from) * p);
	}
}
