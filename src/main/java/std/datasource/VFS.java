/*
 * Holds one folder data source with id vfscache under the JVM temp directory, created when this
 * class loads and shared process-wide.
 */
package std.datasource;

import java.io.File;

import std.datasource.implementations.DataSourceFolder;

public final class VFS {
	private static final DataSource<?, ?> CACHE = new DataSourceFolder("vfscache",
			new File(System.getProperty("java.io.tmpdir"), "vfscache"));

	// The process-wide cache; on Android java.io.tmpdir is the app's cache folder.
	public static DataSource<?, ?> getCache() {
		return CACHE;
	}
}
