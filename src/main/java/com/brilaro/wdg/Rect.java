/*
 * An integer rectangle with public edges, used as the source pixel area in bitmap drawing.
 */
package com.brilaro.wdg;

public class Rect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
