/*
 * An Android View that shows the project engine and serves as its own drag-and-drop view. getView
 * and getDnDView both return the view itself. Touch events go unchanged to the PTE_Cewe given at
 * construction, and getProjectRenderEngine returns the PRE_Cewe given there. A swap drag notifies
 * the drag-start listeners registered on the view, which are kept in a plain list.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import de.brilaro.android.core.ui.dnd.DnDAbleView;
import de.brilaro.android.core.ui.dnd.DnDOnDragStartListener;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit.PEE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.PTE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.AbsProjectEngineController;

import java.util.ArrayList;
import java.util.List;

import std.datasource.DataSourcePool;

public class ViewPrjEngineCewe extends AbsViewPrjEngineCewe implements DnDAbleView {
	protected PTE_Cewe mTouchEngine;
	private PRE_Cewe mRenderEngine;
	/**
	 * Kept in registration order. add does not check for duplicates, so one listener can be
	 * registered twice and is then called twice. remove drops only the first equal entry.
	 */
	private final List<DnDOnDragStartListener> mDragStartListeners = new ArrayList<>();

	public ViewPrjEngineCewe(Context context, PRE_Cewe renderEngine, PTE_Cewe touchEngine, PEE_Cewe editEngine, DataSourcePool pool) {
		super(context);
		mRenderEngine = renderEngine;
		mTouchEngine = touchEngine;
	}

	public PRE_Cewe getProjectRenderEngine() {
		return mRenderEngine;
	}

	public DnDAbleView getDnDView() {
		return this;
	}

	@Override
	public View getView() {
		return this;
	}

	// both listener types declare no calls: nothing to keep
	public void setListenerOnSetViewport(AbsProjectEngineController.ListenerOnSetViewport l) {
	}

	public void setListenerOnDraw(AbsProjectEngineController.ListenerOnDraw l) {
	}

	public void registerOnDragStartListener(DnDOnDragStartListener l) {
		mDragStartListeners.add(l);
	}

	public void unRegisterOnDragStartListener(DnDOnDragStartListener l) {
		mDragStartListeners.remove(l);
	}

	// A swap drag starts on this view.
	public void startSwapContent() {
		// Iterates over a copy, so a listener may register or unregister during onDragStart
		// without a ConcurrentModificationException.
		for (DnDOnDragStartListener l : new ArrayList<>(mDragStartListeners)) {
			l.onDragStart(this);
		}
		// The redraw is posted rather than done inline, so both swap methods may be called off the
		// UI thread.
		postInvalidate();
	}

	public void endSwapContent() {
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch engine alone decides whether the event is consumed, and its answer goes back
		// to Android as is.
		return mTouchEngine.onTouch(event);
	}
}
