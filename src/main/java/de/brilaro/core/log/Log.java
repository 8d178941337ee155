/*
 * Each method is a single forward; the Throwable-only error form logs String.valueOf(t), the
 * throwable's toString, as its message along with the stack trace.
 */
package de.brilaro.core.log;

/**
 * Logs to the Android log with the simple class name as tag.
 */
public final class Log {

	public static void d(Class<?> src, String msg) {
		android.util.Log.d(src.getSimpleName(), msg);
	}

	public static void w(Class<?> src, String msg) {
		android.util.Log.w(src.getSimpleName(), msg);
	}

	public static void e(Class<?> src, String msg) {
		android.util.Log.e(src.getSimpleName(), msg);
	}

	public static void e(Class<?> src, Throwable t) {
		android.util.Log.e(src.getSimpleName(), String.valueOf(t), t);
	}

	public static void e(Class<?> src, String msg, Throwable t) {
		android.util.Log.e(src.getSimpleName(), msg, t);
	}
}
