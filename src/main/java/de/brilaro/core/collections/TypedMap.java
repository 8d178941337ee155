/*
 * Entries live in a LinkedHashMap guarded by the map's lock, while each Entry keeps its value in a
 * volatile field, so reading or writing through an entry needs no lock. copy walks a snapshot of
 * the source keys and fills the new map through getEntry and setValue alone.
 */
package de.brilaro.core.collections;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

// A string-keyed map of entries holding typed values.
public class TypedMap {
	private final Map<String, Entry> mEntries = new LinkedHashMap<>();

	public static TypedMap copy(TypedMap source) {
		TypedMap copy = new TypedMap();
		for (String key : source.keySet()) {
			// Only references are copied, so a mutable value ends up shared by both maps.
			copy.getEntry(key).setValue(source.getEntry(key).getValue());
		}
		return copy;
	}

	// An absent key gets a new empty entry, so a value can be set through it.
	public synchronized Entry getEntry(String key) {
		Entry entry = mEntries.get(key);
		if (entry == null) {
			entry = new Entry();
			mEntries.put(key, entry);
		}
		return entry;
	}

	public synchronized Set<String> keySet() {
		return new LinkedHashSet<>(mEntries.keySet());
	}

	public static class Entry {
		private volatile Object mValue;

		public Object getValue() {
			return mValue;
		}

		public void setValue(Object value) {
			mValue = value;
		}

		public Boolean getBoolean() {
			return (Boolean) mValue;
		}

		public void setBoolean(boolean value) {
			mValue = value;
		}
	}
}
