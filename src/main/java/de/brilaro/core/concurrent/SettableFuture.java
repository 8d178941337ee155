/*
 * set, setException and cancel all end in complete, which records the outcome once under the
 * object's lock and wakes waiting get calls; result then maps that outcome to the value, a
 * CancellationException or an ExecutionException. post decides per callback which hooks run,
 * reading the outcome that complete stored before queuing it.
 */
package de.brilaro.core.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Callbacks are posted to the default (main-thread) handler once the future is done.
 */
public class SettableFuture<V> implements ListenableFuture<V> {
	private final List<PostFutureCallback<? super V>> mCallbacks = new ArrayList<>();
	private boolean mDone;
	private boolean mCancelled;
	private V mValue;
	private Throwable mFailure;

	public static <V> SettableFuture<V> create() {
		return new SettableFuture<>();
	}

	public boolean set(V value) {
		return complete(value, null, false);
	}

	public boolean setException(Throwable failure) {
		return complete(null, failure, false);
	}

	private boolean complete(V value, Throwable failure, boolean cancelled) {
		List<PostFutureCallback<? super V>> callbacks;
		synchronized (this) {
			// The first completion wins; a set after cancel returns false and the cancellation
			// stays.
			if (mDone) {
				return false;
			}
			mValue = value;
			mFailure = failure;
			mCancelled = cancelled;
			mDone = true;
			notifyAll();
			// Copied and cleared under the lock, then posted outside it, so a racing addCallback
			// lands either in this list or in its done branch, never both and never neither.
			callbacks = new ArrayList<>(mCallbacks);
			mCallbacks.clear();
		}
		for (PostFutureCallback<? super V> cb : callbacks) {
			post(cb);
		}
		return true;
	}

	private void post(PostFutureCallback<? super V> cb) {
		HandlerFactory.getInstance().getDefaultHandler().post(() -> {
			if (mFailure == null && !mCancelled) {
				cb.onCompleted(mValue);
			}
			cb.onFinished();
		});
	}

	@Override
	public void addCallback(PostFutureCallback<? super V> callback) {
		synchronized (this) {
			if (!mDone) {
				mCallbacks.add(callback);
				return;
			}
		}
		post(callback);
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		return complete(null, null, true);
	}

	@Override
	public synchronized boolean isCancelled() {
		return mCancelled;
	}

	@Override
	public synchronized boolean isDone() {
		return mDone;
	}

	@Override
	public synchronized V get() throws InterruptedException, ExecutionException {
		while (!mDone) {
			wait();
		}
		return result();
	}

	@Override
	public synchronized V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		// Deadline-based: with a 100 ms timeout and a wakeup after 30 ms without a result, the
		// next wait is for the remaining 70 ms, so early wakeups never stretch the total; a
		// timeout of 0 throws at once unless done.
		long end = System.nanoTime() + unit.toNanos(timeout);
		while (!mDone) {
			long left = end - System.nanoTime();
			if (left <= 0) {
				throw new TimeoutException();
			}
			TimeUnit.NANOSECONDS.timedWait(this, left);
		}
		return result();
	}

	private V result() throws ExecutionException {
		if (mCancelled) {
			throw new CancellationException();
		}
		if (mFailure != null) {
			throw new ExecutionException(mFailure);
		}
		return mValue;
	}
}
