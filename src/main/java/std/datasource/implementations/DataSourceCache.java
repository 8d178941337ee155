/*
 * Static helper that fetches an id's current description through the pool.
 */
package std.datasource.implementations;

import std.Result;
import std.datasource.DS;
import std.datasource.DSErr;
import std.datasource.DTO;
import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;

public class DataSourceCache {

	// The cache keeps no descriptions of its own: the id's current description is read from its source.
	public static Result<DTO, DSErr> updateId(DataSource<?, ?> cache, DataSourcePool pool, Id id) {
		// Fails with ResourceNotFound when the pool holds no source for the id's data-source id.
		return DS.get(pool, id);
	}
}
