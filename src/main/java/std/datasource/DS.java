/*
 * Static helpers that run one transaction at IsolationLevel.None on a data source. read and get go
 * through run, which finds the source by the id's data-source id and returns ResourceNotFound when
 * the pool has none. list takes the data source directly.
 */
package std.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Function;

import std.Optional;
import std.Result;
import std.datasource.abstractions.dao.Id;

public final class DS {

	public interface IOFunction<I, O> {
		O apply(I in) throws IOException;
	}

	// Opens the resource, hands its stream to fn and closes it.
	public static <R> Result<R, DSErr> read(DataSourcePool pool, Id id, IOFunction<InputStream, Result<R, DSErr>> fn) {
		return run(pool, id, tx -> tx.open(id).ifOk(in -> {
			// try-with-resources closes the stream after fn returns, so fn must not keep it; an
			// IOException from fn or from close becomes a ChannelError naming the id.
			try (InputStream i = in) {
				return fn.apply(i);
			} catch (IOException e) {
				return Result.err(new DSErr(DSErr.DSErrType.ChannelError, id.toString(), e));
			}
		}));
	}

	public static Result<DTO, DSErr> get(DataSourcePool pool, Id id) {
		return run(pool, id, tx -> tx.get(id));
	}

	public static Result<List<DTO>, DSErr> list(DataSource<?, ?> ds, Id dir) {
		return ds.execute(DataSource.IsolationLevel.None, tx -> tx.list(dir));
	}

	private static <R> Result<R, DSErr> run(DataSourcePool pool, Id id, Function<Tx, Result<R, DSErr>> work) {
		Optional<DataSource<?, ?>> ds = pool.getDataSource(id.getDataSourceId());
		if (!ds.isPresent()) {
			return Result.err(new DSErr(DSErr.DSErrType.ResourceNotFound, "no data source for " + id));
		}
		return ds.get().execute(DataSource.IsolationLevel.None, work);
	}
}
