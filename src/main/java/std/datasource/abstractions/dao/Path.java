/*
 * Wraps a folder path and turns it, with a data-source id and a name, into an Id whose dir is that
 * path unchanged.
 */
package std.datasource.abstractions.dao;

// A '/'-separated folder path inside a data source.
public class Path {
	private final String mPath;

	private Path(String path) {
		mPath = path;
	}

	public static Path create(String path) {
		return new Path(path);
	}

	public Id toId(String dataSourceId, String name) {
		return Id.create(dataSourceId, mPath, name);
	}

	@Override
	public String toString() {
		return mPath;
	}
}
