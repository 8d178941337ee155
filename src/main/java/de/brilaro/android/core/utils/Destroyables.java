/*
 * Collects Destroyable objects and destroys them together in reverse order of adding. Both methods
 * are synchronized, so adding and destroying from different threads do not interleave.
 */
package de.brilaro.android.core.utils;

import java.util.ArrayList;
import java.util.List;

import std.Destroyable;

// Destroys what was added, last first.
public class Destroyables {
	private final List<Destroyable> mItems = new ArrayList<>();

	/**
	 * Returns its argument, so a new object can be created and registered in one expression.
	 */
	public synchronized <T extends Destroyable> T add(T item) {
		mItems.add(item);
		return item;
	}

	public synchronized void destroy() {
		for (int i = mItems.size() - 1; i >= 0; i--) {
			mItems.get(i).destroy();
		}
		// Emptying the list makes a second destroy call do nothing.
		mItems.clear();
	}
}
