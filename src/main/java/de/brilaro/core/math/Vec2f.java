/*
 * An immutable 2D float vector; mul returns a new scaled vector and leaves this one unchanged.
 */
package de.brilaro.core.math;

public class Vec2f {
	private final float mX;
	private final float mY;

	public Vec2f(float x, float y) {
		mX = x;
		mY = y;
	}

	public Vec2f mul(float factor) {
		return new Vec2f(mX * factor, mY * factor);
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
