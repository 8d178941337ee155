package std.datasource;

public final class VFS {

	public static DataSource<?, ?> getCache() {
		throw new UnsupportedOperationException("missing");
	}
}
