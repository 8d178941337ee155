/*
 * Supplies Executors: one posting to the Android main looper, a cached daemon pool, and a single
 * daemon thread that runs its work one item at a time in submission order.
 */
package std.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Exec {
	/**
	 * Daemon threads do not keep the JVM alive; all of them share the name std-exec.
	 */
	private static final ThreadFactory DAEMONS = r -> {
		Thread t = new Thread(r, "std-exec");
		t.setDaemon(true);
		return t;
	};
	private static final Executor sBackground = from(Executors.newCachedThreadPool(DAEMONS));
	private static final Executor sMainBackground = from(Executors.newSingleThreadExecutor(DAEMONS));

	/**
	 * Posts to Android's main looper, also when called on the main thread.
	 */
	public static Executor inMain() {
		// A new Handler is made for each execute call; each post only queues the work.
		return r -> new Handler(Looper.getMainLooper()).post(r);
	}

	public static Executor inBackground() {
		return sBackground;
	}

	public static Executor inMainBackground() {
		return sMainBackground;
	}

	public static Executor from(ExecutorService service) {
		return service::execute;
	}
}
