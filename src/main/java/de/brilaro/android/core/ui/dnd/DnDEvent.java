/*
 * Holds what a drag and drop carries to its listeners: the dragged object, the touch event that
 * moved it, and the image drawn for it. All three fields are final and set once in the
 * constructor.
 */
package de.brilaro.android.core.ui.dnd;

import android.graphics.Bitmap;
import android.view.MotionEvent;

public class DnDEvent {
	private final Object mTransferable;
	private final MotionEvent mMotionEvent;
	private final Bitmap mDragImage;

	// The event is owned by the drag: listeners may change it in place.
	public DnDEvent(Object transferable, MotionEvent motionEvent, Bitmap dragImage) {
		mTransferable = transferable;
		mMotionEvent = motionEvent;
		mDragImage = dragImage;
	}

	public Object getTransferable() {
		return mTransferable;
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}

	public Bitmap getDragImage() {
		return mDragImage;
	}
}
