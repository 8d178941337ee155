/*
 * Every call posts through a new main-looper handler, even when called on the UI thread, so the
 * work never runs inline; a delay of 0 still queues it. The second runDelayed overload only swaps
 * the parameter order.
 */
package de.brilaro.android.core.concurrent;

import android.os.Handler;
import android.os.Looper;

// Posts work to the UI thread; callable from any thread.
public class main {
	public static void run(Runnable r) {
		runDelayed(r, 0);
	}

	public static void runDelayed(Runnable r, long delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
	}

	public static void runDelayed(long delayMs, Runnable r) {
		runDelayed(r, delayMs);
	}
}
