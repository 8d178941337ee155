package de.brilaro.core.lang;

public final class ComposedProgress {

	public static ProgressCallback<Float> interval(ProgressCallback<Float> outer, float from, float to) {
		throw new UnsupportedOperationException("missing");
	}
}
