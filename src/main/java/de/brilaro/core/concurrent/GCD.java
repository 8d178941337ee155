/*
 * Starts tasks on the Exec.inBackground() executor and returns a SettableFuture that the task's
 * result or any Throwable completes. The progress variant wires the task's publishProgress to its
 * future, which posts each value through the default handler to all listeners and keeps the last
 * one for listeners added later.
 */
package de.brilaro.core.concurrent;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import std.concurrent.Exec;

public final class GCD {

	public static <V> ListenableFuture<V> submit(String name, Callable<V> task) {
		return run(SettableFuture.create(), task);
	}

	public static <P, V> ListenableProgressFuture<P, V> submit(String name, ProgressCallable<P, V> task) {
		ProgressFuture<P, V> future = new ProgressFuture<>();
		// Assigned before the task is queued, so no progress that call publishes can miss the
		// future.
		task.mPublisher = future::publish;
		return run(future, task::call);
	}

	private static <V, F extends SettableFuture<V>> F run(F future, Callable<V> task) {
		Exec.inBackground().execute(() -> {
			try {
				future.set(task.call());
			} catch (Throwable e) {
				// Errors as well as exceptions end up in the future, so get reports them as
				// ExecutionException instead of the worker thread dying.
				future.setException(e);
			}
		});
		return future;
	}

	private static class ProgressFuture<P, V> extends SettableFuture<V> implements ListenableProgressFuture<P, V> {
		private final List<Consumer<? super P>> mListeners = new CopyOnWriteArrayList<>();
		private volatile P mLast;

		void publish(P progress) {
			mLast = progress;
			HandlerFactory.getInstance().getDefaultHandler().post(() -> {
				for (Consumer<? super P> l : mListeners) {
					l.accept(progress);
				}
			});
		}

		// A listener added late gets the last progress at once.
		@Override
		public void addProgressListener(Consumer<? super P> listener) {
			mListeners.add(listener);
			P last = mLast;
			if (last != null) {
				listener.accept(last);
			}
		}
	}
}
