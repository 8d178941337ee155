package de.brilaro.wdg.android;

import android.graphics.Bitmap;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.IGraphics;

public class AndroidBitmap implements IBitmap {
    public static AndroidBitmap create(int width, int height) {
        throw new UnsupportedOperationException("missing");
    }

    // Also takes an AndroidBitmap.
    public static AndroidBitmap createAndroidBitmap(IBitmap src) {
        throw new UnsupportedOperationException("missing");
    }

    public static AndroidBitmap wrap(Bitmap bmp) {
        throw new UnsupportedOperationException("missing");
    }

    public Bitmap getDelegate() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public int getWidth() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public int getHeight() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public int getPixel(int x, int y) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void eraseColor(int argb) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public IGraphics getGraphics() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void destroy() {
        throw new UnsupportedOperationException("missing");
    }
}
