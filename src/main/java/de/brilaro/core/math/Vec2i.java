/*
 * A mutable 2D int point whose public fields callers change directly.
 */
package de.brilaro.core.math;

public class Vec2i {
	public int x;
	public int y;

	public Vec2i(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
