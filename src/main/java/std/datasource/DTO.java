package std.datasource;

import std.Result;
import std.datasource.abstractions.dao.DT;

public class DTO {

	public <V> V get(Class<? extends DT<V>> key, V defaultValue) {
		throw new UnsupportedOperationException("missing");
	}

	public <V> Result<V, DSErr> get(Class<? extends DT<V>> key) {
		throw new UnsupportedOperationException("missing");
	}

	public <A> Result<A, DSErr> getAbstraction(Class<A> type) {
		throw new UnsupportedOperationException("missing");
	}
}
