/*
 * An abstract source of platform facts: private and cache folders, the screen list and an elapsed
 * clock. Callers reach it through one lazily made instance. getInstance builds that instance by
 * reflection on first use, holds the class lock while doing so, and hands the same object to every
 * later caller.
 */
package com.brilaro.wdg;

import java.io.File;
import java.util.List;

public abstract class RuntimeContext {
    /**
     * One display as the platform reports it: an id, a density, and width and height given as
     * lengths.
     */
    public static class Screen {
        public final int id;
        public final float density;
        public final Scalar<Scalar.UnitLength> width;
        public final Scalar<Scalar.UnitLength> height;
        public final boolean flag;

        public Screen(int id, float density, Scalar<Scalar.UnitLength> width, Scalar<Scalar.UnitLength> height, boolean flag) {
            this.id = id;
            this.density = density;
            this.width = width;
            this.height = height;
            this.flag = flag;
        }
    }

    private static RuntimeContext sInstance;

    // The platform's context is found by name, so this library does not depend on the platform.
    public static synchronized RuntimeContext getInstance() {
        if (sInstance == null) {
            try {
                sInstance = (RuntimeContext) Class.forName("de.brilaro.wdg.android.AndroidRuntimeContext").getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // sInstance stays null when this fails, so every later call tries the lookup again
                // and throws again.
                throw new IllegalStateException("no runtime context", e);
            }
        }
        return sInstance;
    }

    public abstract File getPrivateDirectory();

    public abstract File getCacheDirectory();

    public abstract List<Screen> getScreens();

    // milliseconds
    protected abstract long getElapsedRealtime();

    // true: the clock is getElapsedRealtime()
    protected abstract boolean needsCustomClock();
}
