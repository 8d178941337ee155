/*
 * Source-side drag callbacks for the start, each move and the end of a drop, each given the
 * current DnDEvent.
 */
package de.brilaro.android.core.ui.dnd;

// No-op by design: listeners override the events they need.
public class DragSourceAdapter {
	public void dragStart(DnDEvent ev) {
	}

	public void onDrag(DnDEvent ev) {
	}

	public void dragDropEnd(DnDEvent ev) {
	}
}
