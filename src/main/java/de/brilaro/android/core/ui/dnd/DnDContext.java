/*
 * Keeps the registered sources and targets in registration order. While a drag runs, it also keeps
 * the drag's source, transferable and drag image. The source's listener is told of the start, each
 * move and the end.
 */
package de.brilaro.android.core.ui.dnd;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

// Runs one drag at a time over the touch events it is fed: the first one starts it at a source, UP drops it on a target.
public class DnDContext {
	private final List<DnDViewWrapper> mDragSources = new ArrayList<>();
	private final List<DnDViewWrapper> mDropTargets = new ArrayList<>();
	private DnDViewWrapper mSource;
	private Object mTransferable;
	private Bitmap mDragImage;

	public boolean onTouch(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mSource == null) {
			// An end event that arrives with no drag running is not consumed.
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				return false;
			}
			for (DnDViewWrapper w : mDragSources) {
				// Sources are asked in registration order, and the first to return a transferable
				// wins, so an earlier source shadows later ones.
				Object t = w.canExport() ? w.getExportHandler().createTransferable(ev) : null;
				if (t != null) {
					mSource = w;
					mTransferable = t;
					mDragImage = w.getExportHandler().createDragImage(t);
					DragSourceAdapter l = w.getDragSourceListener();
					if (l != null) {
						l.dragStart(event(ev));
					}
					break;
				}
			}
			// Any other event while idle, such as DOWN or MOVE, can start a drag; the event is
			// consumed only if a drag started.
			return mSource != null;
		}
		DragSourceAdapter l = mSource.getDragSourceListener();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			for (DnDViewWrapper w : mDropTargets) {
				// Targets are tried in order until one accepts. CANCEL offers the data to no
				// target, and an UP that no target accepts just ends the drag.
				if (action == MotionEvent.ACTION_UP && w.canImport() && w.getImportHandler().importData(mTransferable, ev)) {
					break;
				}
			}
			if (l != null) {
				l.dragDropEnd(event(ev));
			}
			// The state is cleared after dragDropEnd so that this listener still gets the
			// transferable and the drag image.
			mSource = null;
			mTransferable = null;
			mDragImage = null;
		} else if (l != null) {
			l.onDrag(event(ev));
		}
		return true;
	}

	private DnDEvent event(MotionEvent ev) {
		// The event is copied so that listeners can keep it after onTouch returns.
		return new DnDEvent(mTransferable, MotionEvent.obtain(ev), mDragImage);
	}

	public void registerDragSource(DnDViewWrapper wrapper) {
		mDragSources.add(wrapper);
	}

	public void registerDropTarget(DnDViewWrapper wrapper) {
		mDropTargets.add(wrapper);
	}
}
