package de.brilaro.cewe.applib.core.ui.task.editor.dnd;

public class DnDTransferableArea {
	public static final Object AREA_FLAVOR = "area";

	public String getTransferData(Object flavor) throws Exception {
		throw new UnsupportedOperationException("missing");
	}
}
