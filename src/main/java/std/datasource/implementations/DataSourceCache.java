package std.datasource.implementations;

import std.Result;
import std.datasource.DSErr;
import std.datasource.DTO;
import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;

public class DataSourceCache {

	public static Result<DTO, DSErr> updateId(DataSource<?, ?> cache, DataSourcePool pool, Id id) {
		throw new UnsupportedOperationException("missing");
	}
}
