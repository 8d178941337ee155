package de.brilaro.core.concurrent;

public class SimpleCondition {

	public void signal() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isSignaled() {
		throw new UnsupportedOperationException("missing");
	}

	public void await() throws InterruptedException {
		throw new UnsupportedOperationException("missing");
	}
}
