/*
 * Callback told which DnDAbleView has just begun a drag.
 */
package de.brilaro.android.core.ui.dnd;

public interface DnDOnDragStartListener {
	void onDragStart(DnDAbleView view);
}
