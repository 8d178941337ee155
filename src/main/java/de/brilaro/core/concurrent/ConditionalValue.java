package de.brilaro.core.concurrent;

public class ConditionalValue<T> {

	public void set(T value) {
		throw new UnsupportedOperationException("missing");
	}

	public T get() throws InterruptedException {
		throw new UnsupportedOperationException("missing");
	}
}
