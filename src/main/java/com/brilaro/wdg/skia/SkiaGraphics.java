package com.brilaro.wdg.skia;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IShader;
import com.brilaro.wdg.ImageDecoderOptions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.brilaro.wdg.android.AndroidBitmap;

import java.io.InputStream;
import java.io.OutputStream;

// Off-UI backend over android.graphics, usable from any thread; thread-safe singleton.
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
        Bitmap bmp = BitmapFactory.decodeStream(in);
        if (bmp == null) {
            throw new IllegalArgumentException("unsupported image format");
        }
        return AndroidBitmap.wrap(bmp);
    }
}
