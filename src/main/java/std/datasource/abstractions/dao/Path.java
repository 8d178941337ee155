package std.datasource.abstractions.dao;

public class Path {

	public static Path create(String path) {
		throw new UnsupportedOperationException("missing");
	}
}
