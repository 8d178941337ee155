/*
 * SettableFuture calls onCompleted only after success, then onFinished after every outcome,
 * cancellation included.
 */
package de.brilaro.core.concurrent;

/**
 * Called on the main thread. Both hooks do nothing unless overridden.
 */
public abstract class PostFutureCallback<V> {

	protected void onCompleted(V result) {
	}

	public void onFinished() {
	}
}
