/*
 * Adds progress listeners to ListenableFuture; GCD's progress submit returns one, fed by
 * ProgressCallable.publishProgress.
 */
package de.brilaro.core.concurrent;

import java.util.function.Consumer;

public interface ListenableProgressFuture<P, V> extends ListenableFuture<V> {

	// The listener runs on the main thread for each published progress; added late, it gets the last one at once.
	void addProgressListener(Consumer<? super P> listener);
}
