package com.brilaro.wdg;

import std.Result;
import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;

public class UtilBitmap {
    // The pixel size after EXIF rotation; may block.
    public static Result<Dimension, DecErr> getRotatedDimension(IGraphics g, DataSourcePool pool, Id image, DataSource<?, ?> cache, boolean forceDecode) {
        throw new UnsupportedOperationException("missing");
    }

    public static Result<IBitmap, DecErr> decodeBitmap(IGraphics g, DataSourcePool pool, Id image, Scale scale) {
        throw new UnsupportedOperationException("missing");
    }

    // May return src itself, e.g. when the size already matches.
    public static IBitmap createBitmap(IBitmap src, int width, int height, boolean filter) {
        throw new UnsupportedOperationException("missing");
    }

    public static boolean containsTransparentPixels(IBitmap bmp) {
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                if (bmp.getPixel(x, y) >>> 24 != 0xFF) {
                    return true;
                }
            }
        }
        return false;
    }
}
