package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch;

import de.brilaro.cewe.wdyppm.v1.PlaneType;

public class SelectionFilterPlane {
	public SelectionFilterPlane(PlaneType... planes) {
		throw new UnsupportedOperationException("missing");
	}
}
