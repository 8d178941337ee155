/*
 * Adapts android.graphics.Canvas to ICanvas: each call forwards at once, converting wdg Rect and
 * RectF values and unwrapping paints and bitmaps. Bitmaps and paints are cast to AndroidBitmap and
 * AndroidPaint, so objects from another backend throw ClassCastException.
 */
package de.brilaro.wdg.android;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.Rect;
import com.brilaro.wdg.RectF;

// Live wrapper: keeps no matrix or clip of its own.
public class AndroidCanvas implements ICanvas {
    private final Canvas mCanvas;

    public AndroidCanvas(Canvas canvas) {
        mCanvas = canvas;
    }

    public Canvas getDelegate() {
        return mCanvas;
    }

    private static Paint paint(IPaint p) {
        // A null paint passes through as null; a non-Android paint throws ClassCastException.
        return p == null ? null : ((AndroidPaint) p).getDelegate();
    }

    @Override
    public void drawBitmap(IBitmap bmp, float x, float y, IPaint paint) {
        mCanvas.drawBitmap(((AndroidBitmap) bmp).getDelegate(), x, y, paint(paint));
    }

    @Override
    public void drawBitmap(IBitmap bmp, Rect src, RectF dst, IPaint paint) {
        // New Android rectangles are built on each call, so the caller's Rect and RectF are
        // neither kept nor changed.
        mCanvas.drawBitmap(((AndroidBitmap) bmp).getDelegate(), new android.graphics.Rect(src.left, src.top, src.right, src.bottom),
                new android.graphics.RectF(dst.left, dst.top, dst.right, dst.bottom), paint(paint));
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1, IPaint paint) {
        mCanvas.drawLine(x0, y0, x1, y1, paint(paint));
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, IPaint paint) {
        mCanvas.drawRect(left, top, right, bottom, paint(paint));
    }

    @Override
    public void clipRect(float left, float top, float right, float bottom) {
        // Each clip intersects with the current clip; only restoring to an earlier save widens it
        // again.
        mCanvas.clipRect(left, top, right, bottom);
    }

    @Override
    public void clipRect(RectF r) {
        mCanvas.clipRect(r.left, r.top, r.right, r.bottom);
    }

    @Override
    public int save() {
        // Returns the save count from Canvas; each restore pops one level, so save and restore
        // calls must pair.
        return mCanvas.save();
    }

    @Override
    public void restore() {
        mCanvas.restore();
    }

    @Override
    public void translate(float dx, float dy) {
        mCanvas.translate(dx, dy);
    }

    @Override
    public IGraphics getGraphics() {
        return AndroidGraphics.getInstance();
    }
}
