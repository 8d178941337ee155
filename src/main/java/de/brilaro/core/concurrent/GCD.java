package de.brilaro.core.concurrent;

import java.util.concurrent.Callable;

import std.concurrent.Exec;

public final class GCD {

	public static <V> ListenableFuture<V> submit(String name, Callable<V> task) {
		SettableFuture<V> future = SettableFuture.create();
		Exec.inBackground().execute(() -> {
			try {
				future.set(task.call());
			} catch (Throwable e) {
				future.setException(e);
			}
		});
		return future;
	}

	public static <P, V> ListenableProgressFuture<P, V> submit(String name, ProgressCallable<P, V> task) {
		throw new UnsupportedOperationException("missing");
	}
}
