/*
 * Android implementation of IBitmap over a Bitmap: create makes an ARGB_8888 bitmap, wrap adopts
 * an existing one, and createAndroidBitmap converts any IBitmap. Pixel reads and erasing go
 * straight to the Bitmap. destroy recycles it, after which the Bitmap must not be drawn or read.
 */
package de.brilaro.wdg.android;

import android.graphics.Bitmap;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.IGraphics;

public class AndroidBitmap implements IBitmap {
    private final Bitmap mBitmap;

    private AndroidBitmap(Bitmap bmp) {
        mBitmap = bmp;
    }

    public static AndroidBitmap create(int width, int height) {
        return wrap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    // An AndroidBitmap is returned as is; other backends' bitmaps are copied pixel by pixel.
    public static AndroidBitmap createAndroidBitmap(IBitmap src) {
        if (src instanceof AndroidBitmap) {
            // No copy: the caller gets the same object, so destroying the result also destroys the
            // source.
            return (AndroidBitmap) src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        // Row-major buffer indexed y * w + x; in a 4-wide bitmap, pixel (1, 2) lands at index 9.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = src.getPixel(x, y);
            }
        }
        return wrap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
    }

    public static AndroidBitmap wrap(Bitmap bmp) {
        return new AndroidBitmap(bmp);
    }

    public Bitmap getDelegate() {
        return mBitmap;
    }

    @Override
    public int getWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public int getPixel(int x, int y) {
        return mBitmap.getPixel(x, y);
    }

    @Override
    public void eraseColor(int argb) {
        mBitmap.eraseColor(argb);
    }

    @Override
    public IGraphics getGraphics() {
        // Every Android wrapper returns the one shared AndroidGraphics instance.
        return AndroidGraphics.getInstance();
    }

    @Override
    public void destroy() {
        mBitmap.recycle();
    }
}
