/*
 * A float rectangle with public edges that can be set all at once. width, height and centerY read
 * the edges without reordering them, so a reversed box gives negative sizes.
 */
package com.brilaro.wdg;

public class RectF {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public RectF() {
    }

    public RectF(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    /**
     * Copies the four edges, so later changes to r do not reach this rectangle.
     */
    public RectF(RectF r) {
        set(r.left, r.top, r.right, r.bottom);
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // Plain differences, no sorting: some callers keep four insets in a RectF.
    public float width() {
        return right - left;
    }

    public float height() {
        return bottom - top;
    }

    public float centerY() {
        return (top + bottom) * 0.5f;
    }
}
