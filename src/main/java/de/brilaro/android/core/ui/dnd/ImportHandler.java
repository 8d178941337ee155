/*
 * Drop-target side: receives the dragged object together with the touch event where it was
 * released.
 */
package de.brilaro.android.core.ui.dnd;

import android.view.MotionEvent;

public interface ImportHandler {
	// Drops the transferable at the event; false if nothing took it
	boolean importData(Object transferable, MotionEvent ev);
}
