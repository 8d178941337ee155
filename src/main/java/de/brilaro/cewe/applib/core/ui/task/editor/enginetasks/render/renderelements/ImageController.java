package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements;

import com.brilaro.wdg.IGraphics;

import std.datasource.DataSourcePool;

public class ImageController {
	public static ImageController create(IGraphics graphics, DataSourcePool pool) {
		throw new UnsupportedOperationException("missing");
	}

	public DataSourcePool getDSPool() {
		throw new UnsupportedOperationException("missing");
	}
}
