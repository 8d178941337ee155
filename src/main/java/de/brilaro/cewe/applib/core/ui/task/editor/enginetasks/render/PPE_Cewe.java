package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render;

import com.brilaro.wdg.ICanvas;

import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;
import de.brilaro.core.lang.ProgressCallback;

public class PPE_Cewe implements IProductPreviewEngine {
	protected PRE_Cewe mEngineRenderPreview;

	public PPE_Cewe() {
	}

	public void render(ICanvas canvas, int width, int height, ProgressCallback<Float> progress) {
		throw new UnsupportedOperationException("missing");
	}
}
