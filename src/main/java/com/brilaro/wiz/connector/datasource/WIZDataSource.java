/*
 * A folder-backed data source rooted at the given directory, built with a fixed id.
 */
package com.brilaro.wiz.connector.datasource;

import java.io.File;

import std.datasource.implementations.DataSourceFolder;

// The local store of the downloaded design content (id "wiz").
public class WIZDataSource extends DataSourceFolder {
	public WIZDataSource(File root) {
		super("wiz", root);
	}
}
