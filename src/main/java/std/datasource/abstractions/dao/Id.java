package std.datasource.abstractions.dao;

public final class Id implements Comparable<Id> {

	public static Id create(String dataSourceId, String dir, String name) {
		throw new UnsupportedOperationException("missing");
	}

	public static Id createEmpty(String dataSourceId) {
		throw new UnsupportedOperationException("missing");
	}

	public String getDataSourceId() {
		throw new UnsupportedOperationException("missing");
	}

	public String getLastSegment() {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public int compareTo(Id other) {
		throw new UnsupportedOperationException("missing");
	}
}
