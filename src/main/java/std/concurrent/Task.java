/*
 * Listener-based futures: a task completes once with a value or a failure, wakes any await
 * callers, then runs its listeners outside the lock. whenDone and withAll build new tasks on top
 * of finished ones and run their functions on the given executor.
 */
package std.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.slf4j.LoggerFactory;

import std.Callable;

/**
 * A value computed on an executor. A body that throws completes the task with that failure:
 * await() rethrows it and whenDone() passes it on without calling its function.
 */
public class Task<T> {
	/**
	 * Guarded by this; emptied on completion, so each listener runs once.
	 */
	private final List<Runnable> mListeners = new ArrayList<>();
	private boolean mDone;
	private T mValue;
	private Throwable mFailure;

	public static <T> Task<T> create(Executor ex, Callable<T> body) {
		Task<T> task = new Task<>();
		ex.execute(() -> task.run(body));
		return task;
	}

	public static <T> Task<T> create(T value) {
		Task<T> task = new Task<>();
		task.complete(value, null);
		return task;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <R> Task<R> withAll(Executor ex, Function<?, R> fn, Task<?>... tasks) {
		Task<R> all = new Task<>();
		// One extra count stands for the setup itself and is released by one.run() below, so the
		// combined work cannot start before every listener is registered; two tasks give 3,
		// reaching 0 after both finish and setup ends.
		AtomicInteger left = new AtomicInteger(tasks.length + 1);
		Runnable one = () -> {
			if (left.decrementAndGet() == 0) {
				ex.execute(() -> all.run(() -> {
					List<Object> values = new ArrayList<>();
					for (Task<?> t : tasks) {
						// Every task is done by now, so await returns at once; a failed task
						// rethrows and fails the combined task.
						values.add(t.await());
					}
					// fn receives the list of values in task order; its declared input type is not
					// checked.
					return (R) ((Function) fn).apply(values);
				}));
			}
		};
		for (Task<?> t : tasks) {
			t.onDone(one);
		}
		one.run();
		return all;
	}

	public <R> Task<R> whenDone(Executor ex, Function<? super T, R> fn) {
		Task<R> next = new Task<>();
		onDone(() -> {
			// This listener runs only after completion, so mFailure and mValue are already set.
			if (mFailure != null) {
				next.complete(null, mFailure);
			} else {
				ex.execute(() -> next.run(() -> fn.apply(mValue)));
			}
		});
		return next;
	}

	public synchronized T await() {
		boolean interrupted = false;
		while (!mDone) {
			try {
				wait();
			} catch (InterruptedException e) {
				// Interrupts are remembered instead of thrown, and the flag is restored once the
				// wait ends.
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
		if (mFailure instanceof RuntimeException) {
			throw (RuntimeException) mFailure;
		}
		if (mFailure instanceof Error) {
			throw (Error) mFailure;
		}
		if (mFailure != null) {
			// Checked failures are wrapped in a RuntimeException.
			throw new RuntimeException(mFailure);
		}
		return mValue;
	}

	private void run(Callable<T> body) {
		try {
			complete(body.call(), null);
		} catch (Throwable e) {
			LoggerFactory.getLogger(Task.class).error("task failed", e);
			complete(null, e);
		}
	}

	private void complete(T value, Throwable failure) {
		List<Runnable> listeners;
		synchronized (this) {
			mValue = value;
			mFailure = failure;
			mDone = true;
			notifyAll();
			// Listeners are copied and then run after leaving the lock, so a listener that blocks
			// or calls back into this task does not hold the lock.
			listeners = new ArrayList<>(mListeners);
			mListeners.clear();
		}
		for (Runnable r : listeners) {
			r.run();
		}
	}

	private void onDone(Runnable r) {
		synchronized (this) {
			// The check and the add happen under the lock, so no listener is lost between
			// completion and registration; if the task is already done, the listener runs at once
			// on the caller's thread.
			if (!mDone) {
				mListeners.add(r);
				return;
			}
		}
		r.run();
	}
}
