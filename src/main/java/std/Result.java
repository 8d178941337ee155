/*
 * Either a success value or an error, told apart by a flag rather than by null, so ok(null) is
 * still a success. ifOk chains work on success and passes errors along; logErr and assertOk report
 * an error together with its Throwable form when one exists.
 */
package std;

import java.util.function.Function;

import org.slf4j.LoggerFactory;

public class Result<T, E> {
	/**
	 * One shared None value backs every Result.none().
	 */
	private static final None NONE = new None();

	private final boolean mOk;
	private final T mValue;
	private final E mErr;

	private Result(boolean ok, T value, E err) {
		mOk = ok;
		mValue = value;
		mErr = err;
	}

	public static <T, E> Result<T, E> ok(T value) {
		return new Result<>(true, value, null);
	}

	public static <T, E> Result<T, E> err(E error) {
		return new Result<>(false, null, error);
	}

	public static <E> Result<None, E> none() {
		return ok(NONE);
	}

	public boolean isOk() {
		return mOk;
	}

	public boolean hasErr() {
		return !mOk;
	}

	public T get() {
		assertOk();
		return mValue;
	}

	public E getErr() {
		return mErr;
	}

	@SuppressWarnings("unchecked")
	public <U> Result<U, E> ifOk(Function<? super T, Result<U, E>> fn) {
		// On error the same object is returned recast, since it holds no value of type T to
		// convert.
		return mOk ? fn.apply(mValue) : (Result<U, E>) this;
	}

	public Result<T, E> logErr() {
		if (!mOk) {
			LoggerFactory.getLogger(Result.class).error("error result: " + mErr, cause());
		}
		return this;
	}

	public Result<T, E> assertOk() {
		if (!mOk) {
			throw new IllegalStateException("error result: " + mErr, cause());
		}
		return this;
	}

	private Throwable cause() {
		// A Throwable error is its own cause, an Err gives its asException, and any other type
		// gives null.
		return mErr instanceof Throwable ? (Throwable) mErr : mErr instanceof Err ? ((Err<?>) mErr).asException() : null;
	}
}
