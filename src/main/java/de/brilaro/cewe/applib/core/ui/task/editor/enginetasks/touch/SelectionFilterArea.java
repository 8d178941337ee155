package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch;

import de.brilaro.cewe.wdyppm.v1.AreaType;

public class SelectionFilterArea {
	public SelectionFilterArea(AreaType type) {
		throw new UnsupportedOperationException("missing");
	}
}
