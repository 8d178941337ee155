/*
 * Declares posting, delayed posting and removal of Runnables, as Android's Handler offers them.
 */
package de.brilaro.core.concurrent;

public interface IHandler {

	boolean post(Runnable r);

	boolean postDelayed(Runnable r, long delayMillis);

	void removeCallbacks(Runnable r);
}
