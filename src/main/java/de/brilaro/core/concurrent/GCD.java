package de.brilaro.core.concurrent;

import java.util.concurrent.Callable;

public final class GCD {

	public static <V> ListenableFuture<V> submit(String name, Callable<V> task) {
		throw new UnsupportedOperationException("missing");
	}

	public static <P, V> ListenableProgressFuture<P, V> submit(String name, ProgressCallable<P, V> task) {
		throw new UnsupportedOperationException("missing");
	}
}
