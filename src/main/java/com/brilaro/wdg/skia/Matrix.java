/*
 * An Android-backed matrix that reports SkiaGraphics as its backend; the array constructor loads
 * the nine values.
 */
package com.brilaro.wdg.skia;

import com.brilaro.wdg.IGraphics;

import de.brilaro.wdg.android.AndroidMatrix;

// The off-UI matrix: android.graphics.Matrix math, needing no canvas.
public class Matrix extends AndroidMatrix {
    public Matrix() {
    }

    public Matrix(float[] values) {
        setValues(values);
    }

    @Override
    public IGraphics getGraphics() {
        return SkiaGraphics.getInstance();
    }
}
