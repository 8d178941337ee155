/*
 * Wraps a TMType in an object. NONE and VIEW_VIEW are ready-made instances of the first two types,
 * and any other mode is built through the constructor.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks;

public class ToolMode {
	public static final ToolMode NONE = new ToolMode(TMType.NONE);
	public static final ToolMode VIEW_VIEW = new ToolMode(TMType.VIEW_VIEW);

	public TMType type;

	public ToolMode(TMType type) {
		this.type = type;
	}

	public enum TMType {
		NONE, VIEW_VIEW, ANY_AREA_INFO, SEL_AREA_SWAP_CONTENT, SEL_AREA_ROTATE, SEL_AREA_MOVE,
		SEL_AREA_SCALE_TOPLEFT, SEL_AREA_SCALE_TOP, SEL_AREA_SCALE_TOPRIGHT, SEL_AREA_SCALE_LEFT,
		SEL_AREA_SCALE_RIGHT, SEL_AREA_SCALE_BOTTOMLEFT, SEL_AREA_SCALE_BOTTOM, SEL_AREA_SCALE_BOTTOMRIGHT
	}
}
