package de.brilaro.core.math;

public final class UtilMath {

	public static boolean areRectsColliding(float[] quadA, float[] quadB) {
		throw new UnsupportedOperationException("missing");
	}
}
