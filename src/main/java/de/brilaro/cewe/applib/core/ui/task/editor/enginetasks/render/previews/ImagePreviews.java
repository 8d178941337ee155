package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.previews;

import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;
import std.datasource.abstractions.dao.Path;

public class ImagePreviews {
	public static ImagePreviews create(DataSource<?, ?> projectData, Path dir) {
		throw new UnsupportedOperationException("missing");
	}

	public void queuePreviewUpdate(DataSourcePool pool, Id image) {
		throw new UnsupportedOperationException("missing");
	}

	public void queuePreviewRemoval(Id image) {
		throw new UnsupportedOperationException("missing");
	}

	public void removePreviewOf(Id image) {
		throw new UnsupportedOperationException("missing");
	}
}
