/*
 * An atomic compareAndSet lets exactly one caller across all threads win.
 */
package std.concurrent;

import java.util.concurrent.atomic.AtomicBoolean;

// Taken once, never released: only the first tryLock succeeds.
public class FlatLock {
	private final AtomicBoolean mTaken = new AtomicBoolean();

	public boolean tryLock() {
		return mTaken.compareAndSet(false, true);
	}
}
