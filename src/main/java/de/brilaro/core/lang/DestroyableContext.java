/*
 * track returns its argument, so creating and registering an object fit in one expression.
 */
package de.brilaro.core.lang;

import java.util.ArrayList;
import java.util.List;

/**
 * Destroys everything it tracks, newest first, when it is destroyed itself.
 */
public class DestroyableContext implements Destroyable {
	private final List<Destroyable> mTracked = new ArrayList<>();
	private boolean mDestroyed;

	public synchronized <D extends Destroyable> D track(D destroyable) {
		// Tracking happens before the tracked object is set up, so it cannot be destroyed here.
		if (mDestroyed) throw new IllegalStateException("context already destroyed");
		mTracked.add(destroyable);
		return destroyable;
	}

	@Override
	public void destroy() throws Exception {
		List<Destroyable> tracked;
		synchronized (this) {
			if (mDestroyed) return;
			mDestroyed = true;
			// Taken and cleared under the lock but destroyed outside it, so isDestroyed and track
			// don't wait for slow destroys, and a second destroy call returns at once.
			tracked = new ArrayList<>(mTracked);
			mTracked.clear();
		}
		Exception first = null;
		for (int i = tracked.size() - 1; i >= 0; i--) {
			try {
				tracked.get(i).destroy();
			} catch (Exception e) {
				// Failures don't stop the rest: with A, B, C tracked and C and A failing, C's
				// exception is rethrown and A's dropped; an object tracked twice is destroyed
				// twice.
				if (first == null) first = e;
			}
		}
		if (first != null) throw first;
	}

	@Override
	public synchronized boolean isDestroyed() {
		return mDestroyed;
	}
}
