/*
 * Minimal optional value where null stands for empty; one shared EMPTY instance serves every type.
 */
package std;

import java.util.NoSuchElementException;

public class Optional<T> {
	private static final Optional<?> EMPTY = new Optional<>(null);

	private final T mValue;

	private Optional(T value) {
		mValue = value;
	}

	public static <T> Optional<T> of(T value) {
		if (value == null) {
			throw new NullPointerException();
		}
		return new Optional<>(value);
	}

	@SuppressWarnings("unchecked")
	public static <T> Optional<T> ofNullable(T value) {
		// The unchecked cast only reuses EMPTY, which holds no value of any type.
		return value == null ? (Optional<T>) EMPTY : new Optional<>(value);
	}

	public static <T> Optional<T> empty() {
		return ofNullable(null);
	}

	public boolean isPresent() {
		return mValue != null;
	}

	public T get() {
		if (mValue == null) {
			throw new NoSuchElementException();
		}
		return mValue;
	}

	/**
	 * Returns null when empty instead of throwing like get.
	 */
	public T asNullable() {
		return mValue;
	}
}
