package de.brilaro.core.concurrent;

public final class ThreadUtils {

	public static Thread switchThread(Thread previous, Runnable task) {
		throw new UnsupportedOperationException("missing");
	}
}
