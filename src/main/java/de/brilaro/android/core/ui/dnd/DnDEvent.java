package de.brilaro.android.core.ui.dnd;

import android.view.MotionEvent;

public class DnDEvent {
	private final Object mTransferable;
	private final MotionEvent mMotionEvent;

	// The event is owned by the drag: listeners may change it in place.
	public DnDEvent(Object transferable, MotionEvent motionEvent) {
		mTransferable = transferable;
		mMotionEvent = motionEvent;
	}

	public Object getTransferable() {
		return mTransferable;
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}
}
