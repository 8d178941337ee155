package com.brilaro.wdg;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

import std.Result;
import std.datasource.DS;
import std.datasource.DSErr;
import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;

public class UtilBitmap {
    // The pixel size after EXIF rotation; may block. Read from the image's header, so cache and
    // forceDecode are not needed.
    public static Result<Dimension, DecErr> getRotatedDimension(IGraphics g, DataSourcePool pool, Id image, DataSource<?, ?> cache, boolean forceDecode) {
        Result<Dimension, DSErr> r = DS.read(pool, image, in -> {
            byte[] data = in.readAllBytes();
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            if (o.outWidth <= 0 || o.outHeight <= 0) {
                return Result.ok(null);
            }
            // orientations 5 to 8 turn the image by 90 or 270 degrees
            boolean turned = new ExifInterface(new ByteArrayInputStream(data))
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0) >= ExifInterface.ORIENTATION_TRANSPOSE;
            return Result.ok(turned ? new Dimension(o.outHeight, o.outWidth) : new Dimension(o.outWidth, o.outHeight));
        });
        if (r.hasErr()) {
            return Result.err(new DecErr(DecErr.DecErrType.ResourceNotFound));
        }
        return r.get() == null ? Result.err(new DecErr(DecErr.DecErrType.UnsupportedFormat)) : Result.ok(r.get());
    }

    public static Result<IBitmap, DecErr> decodeBitmap(IGraphics g, DataSourcePool pool, Id image, Scale scale) {
        Result<IBitmap, DSErr> r = DS.read(pool, image, in -> {
            try {
                return Result.ok(g.decodeStream(in, new ImageDecoderOptions().setScale(scale)));
            } catch (IllegalArgumentException e) {
                return Result.ok(null);
            }
        });
        if (r.hasErr()) {
            return Result.err(new DecErr(DecErr.DecErrType.ResourceNotFound));
        }
        return r.get() == null ? Result.err(new DecErr(DecErr.DecErrType.UnsupportedFormat)) : Result.ok(r.get());
    }

    // May return src itself, e.g. when the size already matches.
    public static IBitmap createBitmap(IBitmap src, int width, int height, boolean filter) {
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        IGraphics g = src.getGraphics();
        IBitmap dst = g.createBitmap(width, height);
        IPaint p = g.createPaint();
        p.setFilterBitmap(filter);
        g.createCanvas(dst).drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new RectF(0, 0, width, height), p);
        p.destroy();
        return dst;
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
