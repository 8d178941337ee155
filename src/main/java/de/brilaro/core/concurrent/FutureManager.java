/*
 * Prepares a ListenableFuture through chainable Prepared setters that end in attach; dismiss is
 * declared beside it.
 */
package de.brilaro.core.concurrent;

public interface FutureManager {

	Prepared prepare(ListenableFuture<?> future);

	void dismiss();

	interface Prepared {

		Prepared setCancelable(boolean cancelable);

		Prepared setProgressDelay(int millis);

		void attach();
	}
}
