package de.brilaro.core.collections;

public class TypedMap {

	public static TypedMap copy(TypedMap source) {
		throw new UnsupportedOperationException("missing");
	}

	public Entry getEntry(String key) {
		throw new UnsupportedOperationException("missing");
	}

	public static class Entry {

		public Boolean getBoolean() {
			throw new UnsupportedOperationException("missing");
		}

		public void setBoolean(boolean value) {
			throw new UnsupportedOperationException("missing");
		}
	}
}
