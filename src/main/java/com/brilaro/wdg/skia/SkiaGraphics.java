/*
 * An eagerly built singleton that changes the Android backend in one way: createMatrix returns the
 * skia Matrix. Matrices it makes therefore report this backend back.
 */
package com.brilaro.wdg.skia;

import com.brilaro.wdg.IMatrix;

import de.brilaro.wdg.android.AndroidGraphics;

// Off-UI backend: the android.graphics one (thread-safe, no renderer of its own) with its own matrix type.
public class SkiaGraphics extends AndroidGraphics {
    private static final SkiaGraphics sInstance = new SkiaGraphics();

    public static SkiaGraphics getInstance() {
        return sInstance;
    }

    @Override
    public IMatrix createMatrix() {
        return new Matrix();
    }
}
