package de.brilaro.android.core.concurrent;

// Posts work to the UI thread; callable from any thread.
public class main {
	public static void run(Runnable r) {
		throw new UnsupportedOperationException("missing");
	}

	public static void runDelayed(Runnable r, long delayMs) {
		throw new UnsupportedOperationException("missing");
	}

	public static void runDelayed(long delayMs, Runnable r) {
		throw new UnsupportedOperationException("missing");
	}
}
