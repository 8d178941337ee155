/*
 * An immutable width and height pair; UtilBitmap fills it with pixel sizes after EXIF turning.
 */
package com.brilaro.wdg;

public class Dimension {
    private final int mWidth;
    private final int mHeight;

    public Dimension(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
