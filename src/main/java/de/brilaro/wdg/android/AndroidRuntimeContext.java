/*
 * Android RuntimeContext that must be given the Application through init before use. init installs
 * a main-thread handler as HandlerFactory's default, picks the cache and private directories, and
 * records one screen from the display metrics. The directory and screen getters call check, so
 * using them before init throws with instructions.
 */
package de.brilaro.wdg.android;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.brilaro.wdg.RuntimeContext;
import com.brilaro.wdg.Scalar;

import de.brilaro.core.concurrent.HandlerFactory;
import de.brilaro.core.concurrent.IHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidRuntimeContext extends RuntimeContext {
    private boolean mInit;
    private File mCacheDir;
    private Application mApp;
    private File mPrivateDir;
    private List<Screen> mScreens;

    public void init(Application app) {
        // Work posted through the default handler then runs on the main thread.
        HandlerFactory.getInstance().setDefaultHandler(new HandlerAndroid(Looper.getMainLooper()));

        mApp = app;
        mCacheDir = mApp.getExternalCacheDir();
        // fall back to the internal cache if external storage is unavailable
        if (mCacheDir == null || !mCacheDir.canWrite()) {
            mCacheDir = mApp.getCacheDir();
        }
        mPrivateDir = mApp.getFilesDir();
        DisplayMetrics dm = mApp.getResources().getDisplayMetrics();

        // One screen with id 0, the display density and the pixel size: a 1080x1920 display at
        // density 3.0 gives lengths of 1080 and 1920 pixels.
        final float densityFactor = dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        mScreens = new ArrayList<Screen>();
        mScreens.add(new Screen(0, densityFactor, Scalar.UnitLength.length(width, Scalar.UnitLength.Pixel), Scalar.UnitLength.length(height, Scalar.UnitLength.Pixel), false));
        // Wrapped so callers of getScreens cannot change the list.
        mScreens = Collections.unmodifiableList(mScreens);

        mInit = true;
    }

    private void check() {
        if (!mInit) {
            throw new RuntimeException("You are on Android. You must do something like: ((AndroidRuntimeContext)RuntimeContext.getInstance()).init((Application)getContext().getApplicationContext());");
        }
    }

    /**
     * Not tied to init; init overwrites this value, so a custom directory must be set after init.
     */
    public void setCacheDirectory(File cacheDir) {
        mCacheDir = cacheDir;
    }

    @Override
    public File getPrivateDirectory() {
        check();
        return mPrivateDir;
    }

    /**
     * Also replaced by init if it is called before it.
     */
    public void setPrivateDirectory(File privdir) {
        mPrivateDir = privdir;
    }

    @Override
    protected long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public File getCacheDirectory() {
        check();
        return mCacheDir;
    }

    @Override
    public List<Screen> getScreens() {
        check();
        return mScreens;
    }

    @Override
    protected boolean needsCustomClock() {
        return true;
    }

    /**
     * Android Handler that also serves as IHandler, since Handler's own post, postDelayed and
     * removeCallbacks match its methods.
     */
    private static class HandlerAndroid extends Handler implements IHandler {

        public HandlerAndroid() {
        }

        public HandlerAndroid(Callback callback) {
            super(callback);
        }

        public HandlerAndroid(Looper looper, Callback callback) {
            super(looper, callback);
        }

        public HandlerAndroid(Looper looper) {
            super(looper);
        }

        /**
         * Adapts any existing Handler to IHandler by forwarding each call to it.
         */
        public static IHandler wrap(final Handler handler) {
            return new IHandler() {

                @Override
                public boolean post(Runnable r) {
                    return handler.post(r);
                }

                @Override
                public boolean postDelayed(Runnable r, long ms) {
                    return handler.postDelayed(r, ms);
                }

                @Override
                public void removeCallbacks(Runnable runnable) {
                    handler.removeCallbacks(runnable);
                }
            };
        }
    }
}
