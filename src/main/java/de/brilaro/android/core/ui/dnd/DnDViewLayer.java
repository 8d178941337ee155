package de.brilaro.android.core.ui.dnd;

import android.content.Context;
import android.view.View;

// Overlay that draws the dragged content under the finger.
public class DnDViewLayer extends View {
	private int mOffsetX;
	private int mOffsetY;

	public DnDViewLayer(Context ctx) {
		super(ctx);
	}

	// Where the dragged content is drawn, relative to the touch (the scrolled overview's offset).
	public void setOffset(int dx, int dy) {
		mOffsetX = dx;
		mOffsetY = dy;
		invalidate();
	}

	public void dragStart(DnDEvent ev) {
		throw new UnsupportedOperationException("missing");
	}

	public void dragEnter(DnDEvent ev) {
		throw new UnsupportedOperationException("missing");
	}

	public void onDrag(DnDEvent ev) {
		throw new UnsupportedOperationException("missing");
	}

	public void dragExit(DnDEvent ev) {
		throw new UnsupportedOperationException("missing");
	}

	public void dragDropEnd(DnDEvent ev) {
		throw new UnsupportedOperationException("missing");
	}
}
