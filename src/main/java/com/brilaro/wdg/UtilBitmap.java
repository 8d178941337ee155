/*
 * Reads images from a data source pool and turns them into upright bitmaps. Both public readers
 * pull the whole image into a byte array inside DS.read and read its EXIF orientation from that
 * array. A failed read maps to ResourceNotFound and an image that cannot be decoded maps to
 * UnsupportedFormat. decodeBitmap decodes through the given IGraphics and then rotates or mirrors
 * through android.graphics, so that backend must produce AndroidBitmap objects. createBitmap and
 * containsTransparentPixels work on any IBitmap.
 */
package com.brilaro.wdg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import de.brilaro.wdg.android.AndroidBitmap;

import java.io.ByteArrayInputStream;
import java.io.IOException;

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
            // The bytes are kept so that the size header and the EXIF block can each be read from
            // a fresh stream.
            byte[] data = in.readAllBytes();
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Only the header is parsed and no pixels are allocated. outWidth and outHeight stay
            // non-positive when the format is not recognised.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            if (o.outWidth <= 0 || o.outHeight <= 0) {
                // A null ok value marks an unreadable image; the code below turns it into
                // UnsupportedFormat.
                return Result.ok(null);
            }
            // At TRANSPOSE or above the axes swap, so a 4000x3000 header with ROTATE_90 gives
            // Dimension(3000, 4000).
            boolean turned = orientation(data) >= ExifInterface.ORIENTATION_TRANSPOSE;
            return Result.ok(turned ? new Dimension(o.outHeight, o.outWidth) : new Dimension(o.outWidth, o.outHeight));
        });
        if (r.hasErr()) {
            return Result.err(new DecErr(DecErr.DecErrType.ResourceNotFound));
        }
        return r.get() == null ? Result.err(new DecErr(DecErr.DecErrType.UnsupportedFormat)) : Result.ok(r.get());
    }

    // orientations 5 to 8 turn the image by 90 or 270 degrees
    private static int orientation(byte[] data) throws IOException {
        // A missing orientation tag yields 0, which every caller treats as no turn.
        return new ExifInterface(new ByteArrayInputStream(data)).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    }

    // The image upright as its EXIF orientation says, scaled as asked (the scale is of the upright image).
    public static Result<IBitmap, DecErr> decodeBitmap(IGraphics g, DataSourcePool pool, Id image, Scale scale) {
        Result<IBitmap, DSErr> r = DS.read(pool, image, in -> {
            byte[] data = in.readAllBytes();
            int o = orientation(data);
            // The requested box is for the upright image, but decoding happens before turning, so
            // orientations that swap axes swap the box too. For example, scaleToMatch(300, 400)
            // with ROTATE_90 decodes at 400x300, and upright then turns it to 300x400.
            Scale s = scale == null || o < ExifInterface.ORIENTATION_TRANSPOSE ? scale : scale.getMode() == Scale.Mode.Match
                    ? Scale.scaleToMatch(scale.getHeight(), scale.getWidth()) : Scale.scaleToFitInside(scale.getHeight(), scale.getWidth());
            try {
                return Result.ok(upright(g.decodeStream(new ByteArrayInputStream(data), new ImageDecoderOptions().setScale(s)), o));
            } catch (IllegalArgumentException e) {
                return Result.ok(null);
            }
        });
        if (r.hasErr()) {
            return Result.err(new DecErr(DecErr.DecErrType.ResourceNotFound));
        }
        return r.get() == null ? Result.err(new DecErr(DecErr.DecErrType.UnsupportedFormat)) : Result.ok(r.get());
    }

    private static IBitmap upright(IBitmap b, int orientation) {
        Matrix m = new Matrix();
        // Each case builds the matrix that undoes one EXIF orientation. For the transposing cases
        // the rotation comes first and the mirror is applied after it.
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                m.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                m.setRotate(90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(-90);
                break;
            default:
                // Normal, undefined and unknown values return the decoded bitmap as it is, without
                // a copy.
                return b;
        }
        // The cast ties upright to the Android backend: any other IBitmap type throws
        // ClassCastException.
        Bitmap src = ((AndroidBitmap) b).getDelegate();
        // Bitmap.createBitmap applies the matrix to the whole source with filtering on and returns
        // a new bitmap with the turned size.
        return AndroidBitmap.wrap(Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true));
    }

    // May return src itself, e.g. when the size already matches.
    public static IBitmap createBitmap(IBitmap src, int width, int height, boolean filter) {
        // Because the result can be the same object as src, callers must compare the two before
        // destroying either.
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        IGraphics g = src.getGraphics();
        // The new bitmap is made by src's own backend, so source and target share one IGraphics.
        // The whole source is scaled into the whole target, and the filter flag is passed to the
        // paint as bitmap filtering.
        IBitmap dst = g.createBitmap(width, height);
        IPaint p = g.createPaint();
        p.setFilterBitmap(filter);
        g.createCanvas(dst).drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), new RectF(0, 0, width, height), p);
        // The paint is needed only for this one draw, so it is released at once, and the canvas is
        // not kept.
        p.destroy();
        return dst;
    }

    public static boolean containsTransparentPixels(IBitmap bmp) {
        // Scans rows from top to bottom and stops at the first pixel whose alpha is below full; an
        // empty bitmap returns false.
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // The unsigned shift leaves just the alpha byte: 0x80FFFFFF gives 0x80, so that
                // pixel counts as transparent.
                if (bmp.getPixel(x, y) >>> 24 != 0xFF) {
                    return true;
                }
            }
        }
        return false;
    }
}
