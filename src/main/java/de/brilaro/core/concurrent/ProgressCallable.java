package de.brilaro.core.concurrent;

public abstract class ProgressCallable<P, V> {

	public abstract V call() throws Exception;

	protected void publishProgress(P progress) {
		throw new UnsupportedOperationException("missing");
	}
}
