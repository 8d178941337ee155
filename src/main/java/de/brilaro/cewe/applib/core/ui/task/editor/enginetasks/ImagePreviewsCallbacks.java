/*
 * Adds to ImgDimProvider the size of an image after rotation. PEE_Cewe uses it to refit a crop
 * after a photo swap, and reading it may fail with IOException.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks;

import com.brilaro.wdg.Dimension;

import de.brilaro.cewe.wdyppm.v1.ImgDimProvider;

import java.io.IOException;

import std.datasource.abstractions.dao.Id;

public interface ImagePreviewsCallbacks extends ImgDimProvider {
	Dimension getRotImageSize(Id image) throws IOException;
}
