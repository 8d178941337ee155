/*
 * An immutable rectangle given by its four edges. Width is right minus left and height is bottom
 * minus top, so (10, 20, 110, 70) is 100 wide and 50 high.
 */
package de.brilaro.cewe.wdyppm.v1;

import com.brilaro.wdg.RectF;

public class Rect {
	private final float mLeft;
	private final float mTop;
	private final float mRight;
	private final float mBottom;

	public Rect(float left, float top, float right, float bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}

	public float getLeft() {
		return mLeft;
	}

	public float getTop() {
		return mTop;
	}

	public float getRight() {
		return mRight;
	}

	public float getBottom() {
		return mBottom;
	}

	public float getWidth() {
		return mRight - mLeft;
	}

	public float getHeight() {
		return mBottom - mTop;
	}

	public RectF asRectF() {
		// Returns a new RectF on each call, so changing it leaves this Rect unchanged.
		return new RectF(mLeft, mTop, mRight, mBottom);
	}
}
