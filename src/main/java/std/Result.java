package std;

import java.util.function.Function;

public class Result<T, E> {

	public static <T, E> Result<T, E> ok(T value) {
		throw new UnsupportedOperationException("missing");
	}

	public static <T, E> Result<T, E> err(E error) {
		throw new UnsupportedOperationException("missing");
	}

	public static <E> Result<None, E> none() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isOk() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean hasErr() {
		throw new UnsupportedOperationException("missing");
	}

	public T get() {
		throw new UnsupportedOperationException("missing");
	}

	public E getErr() {
		throw new UnsupportedOperationException("missing");
	}

	public <U> Result<U, E> ifOk(Function<? super T, Result<U, E>> fn) {
		throw new UnsupportedOperationException("missing");
	}

	public Result<T, E> logErr() {
		throw new UnsupportedOperationException("missing");
	}

	public Result<T, E> assertOk() {
		throw new UnsupportedOperationException("missing");
	}
}
