/*
 * The contract a project-engine view offers on top of IViewProjectEngine. It hands out its
 * drag-and-drop view and its PRE_Cewe, takes the viewport and draw listeners, keeps drag-start
 * listeners, and marks the start and end of a content swap.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl;

import de.brilaro.android.core.ui.dnd.DnDAbleView;
import de.brilaro.android.core.ui.dnd.DnDOnDragStartListener;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.AbsProjectEngineController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.IViewProjectEngine;

public interface IViewProjectEngineCewe extends IViewProjectEngine {
	DnDAbleView getDnDView();
	PRE_Cewe getProjectRenderEngine();
	void setListenerOnSetViewport(AbsProjectEngineController.ListenerOnSetViewport l);
	void setListenerOnDraw(AbsProjectEngineController.ListenerOnDraw l);
	void registerOnDragStartListener(DnDOnDragStartListener l);
	void unRegisterOnDragStartListener(DnDOnDragStartListener l);
	/**
	 * startSwapContent and endSwapContent bracket a swap drag. In ViewPrjEngineCewe the start
	 * notifies every registered drag-start listener, and both calls ask the view to redraw.
	 */
	void startSwapContent();
	void endSwapContent();
}
