/*
 * The payload of an area drag. DnDEHandlerPrjEngine creates it, and its id is read back through
 * getTransferData with AREA_FLAVOR.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.dnd;

// A dragged area, by id.
public class DnDTransferableArea {
	public static final Object AREA_FLAVOR = "area";

	private final String mAreaId;

	public DnDTransferableArea(String areaId) {
		mAreaId = areaId;
	}

	public String getTransferData(Object flavor) throws Exception {
		// Compared by reference, so only the AREA_FLAVOR constant works; an equal string built at
		// runtime is rejected.
		if (flavor != AREA_FLAVOR) {
			throw new IllegalArgumentException("unsupported flavor " + flavor);
		}
		return mAreaId;
	}
}
