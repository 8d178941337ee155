package de.brilaro.android.core.ui.dnd;

import android.view.MotionEvent;

public class DnDContext {
	public boolean onTouch(MotionEvent ev) {
		throw new UnsupportedOperationException("missing");
	}

	public void registerDragSource(DnDViewWrapper wrapper) {
		throw new UnsupportedOperationException("missing");
	}

	public void registerDropTarget(DnDViewWrapper wrapper) {
		throw new UnsupportedOperationException("missing");
	}
}
