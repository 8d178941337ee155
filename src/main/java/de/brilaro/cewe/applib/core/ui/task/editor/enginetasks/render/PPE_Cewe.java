/*
 * A product preview that hands all drawing to the PRE_Cewe in mEngineRenderPreview. The
 * constructor leaves that field null, so it must be set before render is called.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render;

import com.brilaro.wdg.ICanvas;

import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneCategory;
import de.brilaro.core.lang.ProgressCallback;

public class PPE_Cewe implements IProductPreviewEngine {
	protected PRE_Cewe mEngineRenderPreview;

	public PPE_Cewe() {
	}

	// the product as the cover's right cut side, without artwork
	public void render(ICanvas canvas, int width, int height, ProgressCallback<Float> progress) {
		// drawGroupPreview blocks until the group's elements are prepared or its wait runs out,
		// reporting progress through the callback.
		mEngineRenderPreview.drawGroupPreview(canvas, width, height, GroupId.Cover, PlaneCategory.RIGHT, PlaneCategory.CUT, null, progress, false);
	}
}
