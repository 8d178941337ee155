/*
 * A data source with an id that runs work against a Tx at an isolation level.
 */
package std.datasource;

import java.util.function.Function;

import std.Result;

public interface DataSource<A, B> {

	enum IsolationLevel {
		None, Default
	}

	<R> Result<R, DSErr> execute(IsolationLevel level, Function<Tx, Result<R, DSErr>> work);

	String getId();
}
