package com.brilaro.wdg.skia;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IShader;
import com.brilaro.wdg.ImageDecoderOptions;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

// Off-screen backend in plain Java (codecs of javax.imageio); thread-safe singleton.
public class SkiaGraphics implements IGraphics {
    private static final SkiaGraphics sInstance = new SkiaGraphics();

    public static SkiaGraphics getInstance() {
        return sInstance;
    }

    @Override
    public IPaint createPaint() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public IMatrix createMatrix() {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public IBitmap createBitmap(int width, int height) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public ICanvas createCanvas(IBitmap target) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public IShader createBitmapShader(IBitmap bmp, IShader.TileMode tileX, IShader.TileMode tileY) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public void encodeStream(IBitmap bmp, OutputStream out, IImageFormat format, int quality) {
        throw new UnsupportedOperationException("missing");
    }

    @Override
    public IBitmap decodeStream(InputStream in, ImageDecoderOptions options) {
        try {
            BufferedImage image = ImageIO.read(in);
            if (image == null) {
                throw new IllegalArgumentException("unsupported image format");
            }
            return new SkiaBitmap(image);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
