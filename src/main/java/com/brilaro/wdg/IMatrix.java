/*
 * A transform with pre and post steps: pre operations act on points before the current transform
 * and post operations act after it. getValues and setValues move the nine raw entries.
 */
package com.brilaro.wdg;

// Affine 3x3 matrix, values in the android.graphics.Matrix layout.
public interface IMatrix {
    void preTranslate(float dx, float dy);

    void preScale(float sx, float sy);

    void postTranslate(float dx, float dy);

    void mapPoints(float[] pts);

    boolean mapRect(RectF r);

    void set(IMatrix src);

    void setValues(float[] values);

    void getValues(float[] values);

    boolean invert(IMatrix inverse);

    IGraphics getGraphics();
}
