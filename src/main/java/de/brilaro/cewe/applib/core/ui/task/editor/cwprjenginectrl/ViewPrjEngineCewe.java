package de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl;

import android.content.Context;
import android.view.MotionEvent;

import de.brilaro.android.core.ui.dnd.DnDAbleView;
import de.brilaro.android.core.ui.dnd.DnDOnDragStartListener;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit.PEE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.PTE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.AbsProjectEngineController;

import std.datasource.DataSourcePool;

public class ViewPrjEngineCewe extends AbsViewPrjEngineCewe {
	protected PTE_Cewe mTouchEngine;
	private PRE_Cewe mRenderEngine;

	public ViewPrjEngineCewe(Context context, PRE_Cewe renderEngine, PTE_Cewe touchEngine, PEE_Cewe editEngine, DataSourcePool pool) {
		super(context);
		mRenderEngine = renderEngine;
		mTouchEngine = touchEngine;
	}

	public PRE_Cewe getProjectRenderEngine() {
		return mRenderEngine;
	}

	public DnDAbleView getDnDView() {
		throw new UnsupportedOperationException("missing");
	}

	public void setListenerOnSetViewport(AbsProjectEngineController.ListenerOnSetViewport l) {
		throw new UnsupportedOperationException("missing");
	}

	public void setListenerOnDraw(AbsProjectEngineController.ListenerOnDraw l) {
		throw new UnsupportedOperationException("missing");
	}

	public void registerOnDragStartListener(DnDOnDragStartListener l) {
		throw new UnsupportedOperationException("missing");
	}

	public void unRegisterOnDragStartListener(DnDOnDragStartListener l) {
		throw new UnsupportedOperationException("missing");
	}

	public void startSwapContent() {
		throw new UnsupportedOperationException("missing");
	}

	public void endSwapContent() {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mTouchEngine.onTouch(event);
	}
}
