/*
 * Holds one value that get waits for: get blocks until the first set, and every later set replaces
 * the value.
 */
package de.brilaro.core.concurrent;

public class ConditionalValue<T> {
	private T mValue;
	private boolean mSet;

	public synchronized void set(T value) {
		mValue = value;
		mSet = true;
		notifyAll();
	}

	public synchronized T get() throws InterruptedException {
		while (!mSet) {
			wait();
		}
		return mValue;
	}
}
