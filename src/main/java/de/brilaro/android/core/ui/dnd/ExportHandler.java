/*
 * Turns a touch on a drag source into the dragged object and then into its picture;
 * createDragImage takes such an object.
 */
package de.brilaro.android.core.ui.dnd;

import android.graphics.Bitmap;
import android.view.MotionEvent;

public interface ExportHandler {
	// What a drag starting with this event carries; null: nothing to drag
	Object createTransferable(MotionEvent ev);

	// The picture drawn under the finger, may be null
	Bitmap createDragImage(Object transferable);
}
