package com.brilaro.wdg.skia;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.IGraphics;

import java.awt.image.BufferedImage;

// Off-screen bitmap held in plain Java memory.
public class SkiaBitmap implements IBitmap {
    private BufferedImage mImage;

    SkiaBitmap(BufferedImage image) {
        mImage = image;
    }

    @Override
    public int getWidth() {
        return mImage.getWidth();
    }

    @Override
    public int getHeight() {
        return mImage.getHeight();
    }

    @Override
    public int getPixel(int x, int y) {
        return mImage.getRGB(x, y);
    }

    @Override
    public void eraseColor(int argb) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public IGraphics getGraphics() {
        return SkiaGraphics.getInstance();
    }

    @Override
    public void destroy() {
        mImage = null;
    }
}
