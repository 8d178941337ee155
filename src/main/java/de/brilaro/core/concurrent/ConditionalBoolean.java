package de.brilaro.core.concurrent;

public class ConditionalBoolean {

	public void set(boolean value) {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isSet() {
		throw new UnsupportedOperationException("missing");
	}
}
