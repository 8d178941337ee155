/*
 * A backend-neutral bitmap with its size, pixel reads and a fill, released explicitly through
 * destroy.
 */
package com.brilaro.wdg;

public interface IBitmap {
    int getWidth();

    int getHeight();

    // ARGB
    int getPixel(int x, int y);

    void eraseColor(int argb);

    IGraphics getGraphics();

    void destroy();
}
