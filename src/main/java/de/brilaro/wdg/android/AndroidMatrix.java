/*
 * Wraps an android.graphics.Matrix for IMatrix; each transform changes the wrapped matrix in
 * place. Values move between matrices as nine floats, so set and invert work with any IMatrix, not
 * only Android ones.
 */
package de.brilaro.wdg.android;

import android.graphics.Matrix;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

public class AndroidMatrix implements IMatrix {
    private final Matrix mMatrix = new Matrix();

    public Matrix getDelegate() {
        return mMatrix;
    }

    @Override
    public void preTranslate(float dx, float dy) {
        // pre operations apply before the current transform and post ones after it, so
        // preTranslate shifts in local coordinates and postTranslate in final coordinates.
        mMatrix.preTranslate(dx, dy);
    }

    @Override
    public void preScale(float sx, float sy) {
        mMatrix.preScale(sx, sy);
    }

    @Override
    public void postTranslate(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public void mapPoints(float[] pts) {
        mMatrix.mapPoints(pts);
    }

    @Override
    public boolean mapRect(RectF r) {
        // Maps through a temporary Android rectangle and writes the result back into r; it returns
        // true when the mapped shape is still an axis-aligned rectangle.
        android.graphics.RectF a = new android.graphics.RectF(r.left, r.top, r.right, r.bottom);
        boolean rect = mMatrix.mapRect(a);
        r.set(a.left, a.top, a.right, a.bottom);
        return rect;
    }

    @Override
    public void set(IMatrix src) {
        // Nine values, the size of a full 3x3 matrix, as getValues and setValues expect.
        float[] v = new float[9];
        src.getValues(v);
        mMatrix.setValues(v);
    }

    @Override
    public void setValues(float[] values) {
        mMatrix.setValues(values);
    }

    @Override
    public void getValues(float[] values) {
        mMatrix.getValues(values);
    }

    @Override
    public boolean invert(IMatrix inverse) {
        Matrix inv = new Matrix();
        // A singular matrix leaves inverse untouched and returns false.
        if (!mMatrix.invert(inv)) {
            return false;
        }
        float[] v = new float[9];
        inv.getValues(v);
        inverse.setValues(v);
        return true;
    }

    @Override
    public IGraphics getGraphics() {
        return AndroidGraphics.getInstance();
    }
}
