/*
 * Pairs a view with a DnDContext. Subclasses supply the import and export handlers and report
 * through canExport and canImport whether the view may act as a source or a target. An optional
 * DragSourceAdapter can be attached after construction.
 */
package de.brilaro.android.core.ui.dnd;

import android.view.View;

// Binds a view to a DnDContext as drag source and/or drop target.
public abstract class DnDViewWrapper {
	private final View mView;
	private final DnDContext mDnDContext;
	private final boolean mFlag;
	private final float mValue;
	/**
	 * Stays null until setDragSourceListener is called; callers of the getter must allow for that.
	 */
	private DragSourceAdapter mDragSourceListener;

	public DnDViewWrapper(View view, DnDContext ctx, boolean flag, float value) {
		mView = view;
		mDnDContext = ctx;
		mFlag = flag;
		mValue = value;
	}

	public abstract ImportHandler getImportHandler();

	public abstract ExportHandler getExportHandler();

	public abstract boolean canExport();

	public abstract boolean canImport();

	public View getView() {
		return mView;
	}

	public void setDragSourceListener(DragSourceAdapter listener) {
		mDragSourceListener = listener;
	}

	public DragSourceAdapter getDragSourceListener() {
		return mDragSourceListener;
	}
}
