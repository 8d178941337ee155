package de.brilaro.core.math;

public class Vec2f {
	private final float mX;
	private final float mY;

	public Vec2f(float x, float y) {
		mX = x;
		mY = y;
	}

	public Vec2f mul(float factor) {
		throw new UnsupportedOperationException("missing");
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
