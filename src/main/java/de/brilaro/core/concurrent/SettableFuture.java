package de.brilaro.core.concurrent;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SettableFuture<V> implements ListenableFuture<V> {

	public static <V> SettableFuture<V> create() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean set(V value) {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public void addCallback(PostFutureCallback<? super V> callback) {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public boolean isCancelled() {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public boolean isDone() {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public V get() throws InterruptedException, ExecutionException {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		throw new UnsupportedOperationException("missing");
	}
}
