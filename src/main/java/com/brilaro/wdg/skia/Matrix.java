package com.brilaro.wdg.skia;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

public class Matrix implements IMatrix {
    public Matrix() {
        throw new UnsupportedOperationException("missing");
    }

    public Matrix(float[] values) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void preTranslate(float dx, float dy) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void preScale(float sx, float sy) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void postTranslate(float dx, float dy) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void mapPoints(float[] pts) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public boolean mapRect(RectF r) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void set(IMatrix src) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void setValues(float[] values) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void getValues(float[] values) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public boolean invert(IMatrix inverse) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public IGraphics getGraphics() {
        throw new UnsupportedOperationException("missing");
    }
}
