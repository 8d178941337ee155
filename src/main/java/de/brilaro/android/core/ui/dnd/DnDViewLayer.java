package de.brilaro.android.core.ui.dnd;

import android.content.Context;
import android.view.View;

// Overlay that draws the dragged content under the finger.
public class DnDViewLayer extends View {
	public DnDViewLayer(Context ctx) {
		super(ctx);
	}

	public void setOffset(int dx, int dy) {
		throw new UnsupportedOperationException("missing");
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
