// Stand-in for the crash-reporting service (no server here): it only logs.
package de.brilaro.crashreport;

import android.util.Log;

public final class CrashReporter {
	private CrashReporter() {
	}

	public static void start(String prefix) {
		Log.i("CrashReporter", prefix + ": crash reporting started (stand-in, logs only)");
		Thread.UncaughtExceptionHandler prior = Thread.getDefaultUncaughtExceptionHandler();
		if (prior instanceof Logging) {
			prior = ((Logging) prior).mPrior;
		}
		Thread.setDefaultUncaughtExceptionHandler(new Logging(prefix, prior));
	}

	private static final class Logging implements Thread.UncaughtExceptionHandler {
		final String mPrefix;
		final Thread.UncaughtExceptionHandler mPrior;

		Logging(String prefix, Thread.UncaughtExceptionHandler prior) {
			mPrefix = prefix;
			mPrior = prior;
		}

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			Log.e("CrashReporter", mPrefix + ": crash in " + t.getName(), e);
			if (mPrior != null) {
				mPrior.uncaughtException(t, e);
			}
		}
	}
}
