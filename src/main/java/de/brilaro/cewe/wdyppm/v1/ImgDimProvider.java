/*
 * Supplies the Dimension that getRotImageSize gives for an image Id, and may fail with
 * IOException.
 */
package de.brilaro.cewe.wdyppm.v1;

import com.brilaro.wdg.Dimension;

import java.io.IOException;

import std.datasource.abstractions.dao.Id;

public interface ImgDimProvider {
	Dimension getRotImageSize(Id image) throws IOException;
}
