/*
 * Pairs the graphics factory with the data-source pool, and RE_Image reads both to measure and
 * decode a photo. Both are fixed when create builds the object.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements;

import com.brilaro.wdg.IGraphics;

import std.datasource.DataSourcePool;

public class ImageController {
	private final IGraphics mGraphics;
	private final DataSourcePool mPool;

	private ImageController(IGraphics graphics, DataSourcePool pool) {
		mGraphics = graphics;
		mPool = pool;
	}

	public static ImageController create(IGraphics graphics, DataSourcePool pool) {
		return new ImageController(graphics, pool);
	}

	public IGraphics getGraphics() {
		return mGraphics;
	}

	public DataSourcePool getDSPool() {
		return mPool;
	}
}
