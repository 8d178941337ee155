package de.brilaro.android.core.ui.dnd;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class DnDContext {
	private final List<DnDViewWrapper> mDragSources = new ArrayList<>();
	private final List<DnDViewWrapper> mDropTargets = new ArrayList<>();

	public boolean onTouch(MotionEvent ev) {
		throw new UnsupportedOperationException("missing");
	}

	public void registerDragSource(DnDViewWrapper wrapper) {
		mDragSources.add(wrapper);
	}

	public void registerDropTarget(DnDViewWrapper wrapper) {
		mDropTargets.add(wrapper);
	}
}
