package std.datasource.abstractions.dao;

public abstract class DT<V> {
	private final V mValue;

	protected DT(V value) {
		mValue = value;
	}

	public V getValue() {
		return mValue;
	}
}
