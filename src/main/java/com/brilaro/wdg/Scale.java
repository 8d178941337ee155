/*
 * Names a target box and how an image should meet it, Match or FitInside, for use in
 * ImageDecoderOptions. The class only stores these values and does no size math. Instances come
 * only from the two factories, and each factory fixes the mode.
 */
package com.brilaro.wdg;

public class Scale {
    public enum Mode {
        Match, FitInside
    }

    private final Mode mMode;
    private final int mWidth;
    private final int mHeight;

    private Scale(Mode mode, int width, int height) {
        mMode = mode;
        mWidth = width;
        mHeight = height;
    }

    public static Scale scaleToMatch(int width, int height) {
        return new Scale(Mode.Match, width, height);
    }

    public static Scale scaleToFitInside(int width, int height) {
        return new Scale(Mode.FitInside, width, height);
    }

    public Mode getMode() {
        return mMode;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
