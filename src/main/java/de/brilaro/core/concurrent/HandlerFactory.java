/*
 * One shared instance holds the IHandler that SettableFuture and GCD post to; both accessors are
 * synchronized, so the lazy creation below runs once per unset state.
 */
package de.brilaro.core.concurrent;

import android.os.Handler;
import android.os.Looper;

public class HandlerFactory {
	private static final HandlerFactory sInstance = new HandlerFactory();
	private IHandler mDefaultHandler;

	public static HandlerFactory getInstance() {
		return sInstance;
	}

	public synchronized void setDefaultHandler(IHandler handler) {
		mDefaultHandler = handler;
	}

	/**
	 * Without a handler set (AndroidRuntimeContext.init), posts to Android's main looper.
	 */
	public synchronized IHandler getDefaultHandler() {
		// The wrapper is kept, so later calls return the same one until setDefaultHandler replaces
		// it; setting null brings back lazy creation on the next call.
		if (mDefaultHandler == null) {
			final Handler h = new Handler(Looper.getMainLooper());
			mDefaultHandler = new IHandler() {
				@Override
				public boolean post(Runnable r) {
					return h.post(r);
				}

				@Override
				public boolean postDelayed(Runnable r, long delayMillis) {
					return h.postDelayed(r, delayMillis);
				}

				@Override
				public void removeCallbacks(Runnable r) {
					h.removeCallbacks(r);
				}
			};
		}
		return mDefaultHandler;
	}
}
