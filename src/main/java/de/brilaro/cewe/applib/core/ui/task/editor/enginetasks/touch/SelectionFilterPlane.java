/*
 * Holds a fixed set of plane types given at construction and hands the same array back unchanged.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch;

import de.brilaro.cewe.wdyppm.v1.PlaneType;

public class SelectionFilterPlane {
	private final PlaneType[] mPlanes;

	public SelectionFilterPlane(PlaneType... planes) {
		mPlanes = planes;
	}

	public PlaneType[] getPlanes() {
		return mPlanes;
	}
}
