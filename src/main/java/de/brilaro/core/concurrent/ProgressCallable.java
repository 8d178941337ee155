/*
 * A task whose call can report progress; run outside GCD.submit, the publisher is null and
 * publishProgress does nothing.
 */
package de.brilaro.core.concurrent;

import java.util.function.Consumer;

public abstract class ProgressCallable<P, V> {
	// Set by GCD.submit; takes each published progress.
	Consumer<P> mPublisher;

	public abstract V call() throws Exception;

	protected void publishProgress(P progress) {
		if (mPublisher != null) {
			mPublisher.accept(progress);
		}
	}
}
