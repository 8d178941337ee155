/*
 * Draws bitmaps, lines and rectangles onto the bitmap given to IGraphics.createCanvas. The
 * Rect-to-RectF drawBitmap form scales a source pixel area into a float box, as
 * UtilBitmap.createBitmap uses it.
 */
package com.brilaro.wdg;

public interface ICanvas {
    void drawBitmap(IBitmap bmp, float x, float y, IPaint paint);

    void drawBitmap(IBitmap bmp, Rect src, RectF dst, IPaint paint);

    void drawLine(float x0, float y0, float x1, float y1, IPaint paint);

    void drawRect(float left, float top, float right, float bottom, IPaint paint);

    void clipRect(float left, float top, float right, float bottom);

    void clipRect(RectF r);

    int save();

    void restore();

    void translate(float dx, float dy);

    IGraphics getGraphics();
}
