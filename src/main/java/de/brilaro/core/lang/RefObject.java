/*
 * A mutable holder, null until set, whose volatile field makes writes visible to other threads.
 */
package de.brilaro.core.lang;

public class RefObject<T> {
	private volatile T mValue;

	public T get() {
		return mValue;
	}

	public void set(T value) {
		mValue = value;
	}
}
