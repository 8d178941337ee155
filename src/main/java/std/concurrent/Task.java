package std.concurrent;

import java.util.function.Function;

import std.Callable;

public class Task<T> {

	public static <T> Task<T> create(Executor ex, Callable<T> body) {
		throw new UnsupportedOperationException("missing");
	}

	public static <T> Task<T> create(T value) {
		throw new UnsupportedOperationException("missing");
	}

	public static <R> Task<R> withAll(Executor ex, Function<?, R> fn, Task<?>... tasks) {
		throw new UnsupportedOperationException("missing");
	}

	public <R> Task<R> whenDone(Executor ex, Function<? super T, R> fn) {
		throw new UnsupportedOperationException("missing");
	}

	public T await() {
		throw new UnsupportedOperationException("missing");
	}
}
