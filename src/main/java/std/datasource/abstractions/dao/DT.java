/*
 * Base class for typed attribute values. Equality needs the same concrete class and equal values,
 * so two subclasses holding the same value are unequal, and the hash mixes in the class to match.
 */
package std.datasource.abstractions.dao;

import java.util.Objects;

// An attribute of a DTO; its class is the key.
public abstract class DT<V> {
	private final V mValue;

	protected DT(V value) {
		mValue = value;
	}

	public V getValue() {
		return mValue;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && Objects.equals(mValue, ((DT<?>) o).mValue);
	}

	@Override
	public int hashCode() {
		return getClass().hashCode() * 31 + Objects.hashCode(mValue);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "=" + mValue;
	}
}
