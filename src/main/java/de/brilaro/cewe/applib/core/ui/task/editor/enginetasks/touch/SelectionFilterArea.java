/*
 * Accepts an area only when its type equals the one given; PTE_Cewe uses it to limit swap targets.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch;

import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaType;

public class SelectionFilterArea {
	private final AreaType mType;

	public SelectionFilterArea(AreaType type) {
		mType = type;
	}

	public boolean accepts(Area area) {
		return area.getType() == mType;
	}
}
