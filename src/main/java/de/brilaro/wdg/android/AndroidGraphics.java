package de.brilaro.wdg.android;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IShader;
import com.brilaro.wdg.ImageDecoderOptions;

import java.io.InputStream;
import java.io.OutputStream;

// Thread-safe singleton; creates only Android objects (AndroidBitmap, AndroidPaint, AndroidShader).
public class AndroidGraphics implements IGraphics {
    public static AndroidGraphics getInstance() {
        throw new UnsupportedOperationException("missing");
    }

    public IBitmap decodeStream(InputStream in) {
        throw new UnsupportedOperationException("missing");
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
        throw new UnsupportedOperationException("missing");
    }
}
