package std.datasource;

import std.Optional;

public class DataSourcePool {

	public static DataSourcePool merge(DataSourcePool... pools) {
		throw new UnsupportedOperationException("missing");
	}

	public void setCache(DataSource<?, ?> cache) {
		throw new UnsupportedOperationException("missing");
	}

	public Optional<? extends DataSource<?, ?>> getCache() {
		throw new UnsupportedOperationException("missing");
	}

	public Optional<DataSource<?, ?>> getDataSource(String dataSourceId) {
		throw new UnsupportedOperationException("missing");
	}
}
