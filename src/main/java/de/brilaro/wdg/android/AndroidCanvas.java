package de.brilaro.wdg.android;

import android.graphics.Canvas;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.Rect;
import com.brilaro.wdg.RectF;

// Live wrapper: keeps no matrix or clip of its own.
public class AndroidCanvas implements ICanvas {
    public AndroidCanvas(Canvas canvas) {
        throw new UnsupportedOperationException("missing");
    }

    public Canvas getDelegate() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void drawBitmap(IBitmap bmp, float x, float y, IPaint paint) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void drawBitmap(IBitmap bmp, Rect src, RectF dst, IPaint paint) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1, IPaint paint) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, IPaint paint) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void clipRect(float left, float top, float right, float bottom) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void clipRect(RectF r) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public int save() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void restore() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void translate(float dx, float dy) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public IGraphics getGraphics() {
        throw new UnsupportedOperationException("missing");
    }
}
