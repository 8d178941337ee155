/*
 * Position, size, rotation, alpha, inner matrix and holder of a swap preview; render elements only
 * store it.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements;

public interface ISwapElement {
	float getSwapLeft();
	float getSwapTop();
	float getSwapWidth();
	float getSwapHeight();
	float[] getInnerMatrix();
	float getSwapAlpha();
	Object getSwapHolder();
	float getSwapRotation();
	boolean isSwapPlaceholderEnabled();
}
