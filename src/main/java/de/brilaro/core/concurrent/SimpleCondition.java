/*
 * Built on a CountDownLatch of 1: await returns at once after the first signal, and repeated
 * signals change nothing.
 */
package de.brilaro.core.concurrent;

import java.util.concurrent.CountDownLatch;

// A condition that is signalled once and stays signalled.
public class SimpleCondition {
	private final CountDownLatch mLatch = new CountDownLatch(1);

	public void signal() {
		mLatch.countDown();
	}

	public boolean isSignaled() {
		return mLatch.getCount() == 0;
	}

	public void await() throws InterruptedException {
		mLatch.await();
	}
}
