/*
 * Factory and codec for the Android backend: it makes paints, matrices, bitmaps, canvases and
 * shaders over android.graphics, and encodes or decodes bitmaps through Bitmap.compress and
 * BitmapFactory. Objects it receives are cast to the Android wrappers, so objects from another
 * backend throw ClassCastException. Decoding can rescale the image in one step while keeping its
 * aspect ratio.
 */
package de.brilaro.wdg.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Shader;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IShader;
import com.brilaro.wdg.ImageDecoderOptions;
import com.brilaro.wdg.Scale;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

// Thread-safe singleton; creates only Android objects (AndroidBitmap, AndroidPaint, AndroidShader).
public class AndroidGraphics implements IGraphics {
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final AndroidGraphics sInstance = new AndroidGraphics();

    public static AndroidGraphics getInstance() {
        return sInstance;
    }

    // Takes the stream over and closes it: its callers hand in a resource stream they keep no hold of.
    public IBitmap decodeStream(InputStream in) {
        try (InputStream i = in) {
            return decodeStream(i, ImageDecoderOptions.simple());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public IPaint createPaint() {
        return new AndroidPaint();
    }

    @Override
    public IMatrix createMatrix() {
        return new AndroidMatrix();
    }

    @Override
    public IBitmap createBitmap(int width, int height) {
        return AndroidBitmap.create(width, height);
    }

    @Override
    public ICanvas createCanvas(IBitmap target) {
        // The canvas draws into the delegate Bitmap itself, so drawing changes the target bitmap
        // directly.
        return new AndroidCanvas(new Canvas(((AndroidBitmap) target).getDelegate()));
    }

    @Override
    public IShader createBitmapShader(IBitmap bmp, IShader.TileMode tileX, IShader.TileMode tileY) {
        // Tile modes are mapped by name, so each IShader.TileMode name must exist in
        // Shader.TileMode or valueOf throws IllegalArgumentException.
        return new AndroidShader(new BitmapShader(((AndroidBitmap) bmp).getDelegate(), Shader.TileMode.valueOf(tileX.name()), Shader.TileMode.valueOf(tileY.name())));
    }

    @Override
    public void encodeStream(IBitmap bmp, OutputStream out, IImageFormat format, int quality) {
        // Any format other than PNG is written as JPEG; quality is passed to Bitmap.compress,
        // which ignores it for PNG.
        Bitmap.CompressFormat f = format == IImageFormat.PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // A false result from compress means encoding failed; it becomes an IllegalStateException
        // so callers cannot miss it.
        if (!((AndroidBitmap) bmp).getDelegate().compress(f, quality, out)) {
            throw new IllegalStateException("cannot encode as " + format);
        }
    }

    @Override
    public IBitmap decodeStream(InputStream in, ImageDecoderOptions options) {
        // BitmapFactory returns null for data it cannot decode; this overload does not close the
        // stream.
        Bitmap bmp = BitmapFactory.decodeStream(in);
        if (bmp == null) {
            throw new IllegalArgumentException("not an image");
        }
        Scale s = options.getScale();
        if (s != null) {
            // Match covers the box, FitInside fits within it; both keep the aspect ratio.
            float fx = (float) s.getWidth() / bmp.getWidth();
            float fy = (float) s.getHeight() / bmp.getHeight();
            float f = s.getMode() == Scale.Mode.Match ? Math.max(fx, fy) : Math.min(fx, fy);
            // Math.max keeps each side at least 1 pixel under extreme ratios; bilinear filtering
            // is on.
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * f)), Math.max(1, Math.round(bmp.getHeight() * f)), true);
            // createScaledBitmap can return the same bitmap when the size is unchanged, so the
            // source is recycled only when a new one was made.
            if (scaled != bmp) {
                bmp.recycle();
            }
            bmp = scaled;
        }
        return AndroidBitmap.wrap(bmp);
    }
}
