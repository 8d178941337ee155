/*
 * Holds one attribute per DT subclass in insertion order. The value getters work either with a
 * default or as a Result, and getAbstraction returns the attribute object itself.
 */
package std.datasource;

import java.util.LinkedHashMap;
import java.util.Map;

import std.Result;
import std.datasource.abstractions.dao.DT;

// A record of typed attributes, keyed by their DT class.
public class DTO {
	private final Map<Class<?>, DT<?>> mValues = new LinkedHashMap<>();

	public DTO(DT<?>... values) {
		for (DT<?> v : values) {
			put(v);
		}
	}

	public DTO put(DT<?> value) {
		if (value != null) {
			// Keyed by the runtime class, so a second value of the same DT subclass replaces the
			// first and keeps the first one's position in the order.
			mValues.put(value.getClass(), value);
		}
		return this;
	}

	public <V> V get(Class<? extends DT<V>> key, V defaultValue) {
		DT<?> v = mValues.get(key);
		// A missing attribute and one holding null both yield defaultValue.
		return v == null || v.getValue() == null ? defaultValue : key.cast(v).getValue();
	}

	public <V> Result<V, DSErr> get(Class<? extends DT<V>> key) {
		// The lookup is by exact class, so an attribute stored under a subclass of key is not
		// found.
		return getAbstraction(key).ifOk(v -> Result.ok(v.getValue()));
	}

	public <A> Result<A, DSErr> getAbstraction(Class<A> type) {
		Object v = mValues.get(type);
		// An absent attribute gives ResourceNotFound with the class's simple name, e.g.
		// "DTLastMod".
		return v == null ? Result.err(new DSErr(DSErr.DSErrType.ResourceNotFound, type.getSimpleName())) : Result.ok(type.cast(v));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DTO && mValues.equals(((DTO) o).mValues);
	}

	@Override
	public int hashCode() {
		return mValues.hashCode();
	}

	@Override
	public String toString() {
		return mValues.values().toString();
	}
}
