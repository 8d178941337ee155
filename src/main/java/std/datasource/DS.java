package std.datasource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import std.None;
import std.Result;
import std.datasource.abstractions.dao.Id;

public final class DS {

	public interface IOFunction<I, O> {
		O apply(I in) throws IOException;
	}

	public static Result<None, DSErr> read(DataSourcePool pool, Id id, IOFunction<InputStream, Result<None, DSErr>> fn) {
		throw new UnsupportedOperationException("missing");
	}

	public static Result<DTO, DSErr> get(DataSourcePool pool, Id id) {
		throw new UnsupportedOperationException("missing");
	}

	public static Result<List<DTO>, DSErr> list(DataSource<?, ?> ds, Id dir) {
		throw new UnsupportedOperationException("missing");
	}
}
