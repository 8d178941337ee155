/*
 * Groups three listener interfaces; only the selection one declares calls, for a selected area id
 * and for clearing.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.projectengine;

public abstract class AbsProjectEngineController {
	public interface ListenerOnDraw {
	}

	public interface ListenerOnSelectObject {
		void onSelectObject(String areaId);
		void onClearSelection();
	}

	public interface ListenerOnSetViewport {
	}
}
