// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class Value<T> {
	private final T mValue;

	public Value(T value) {
		mValue = value;
	}

	public T getValue() {
		return mValue;
	}
}
