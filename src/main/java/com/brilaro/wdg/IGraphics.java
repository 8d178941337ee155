/*
 * One backend's factory for paints, matrices, bitmaps, canvases and shaders, plus image encoding
 * and decoding. Each object it makes points back to it through getGraphics, so helpers can create
 * related objects starting from any one of them.
 */
package com.brilaro.wdg;

import java.io.InputStream;
import java.io.OutputStream;

public interface IGraphics {
    enum IImageFormat {
        PNG, JPEG
    }

    IPaint createPaint();

    IMatrix createMatrix();

    IBitmap createBitmap(int width, int height);

    ICanvas createCanvas(IBitmap target);

    IShader createBitmapShader(IBitmap bmp, IShader.TileMode tileX, IShader.TileMode tileY);

    void encodeStream(IBitmap bmp, OutputStream out, IImageFormat format, int quality);

    IBitmap decodeStream(InputStream in, ImageDecoderOptions options);
}
