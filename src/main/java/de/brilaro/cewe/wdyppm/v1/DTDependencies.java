/*
 * Collects content ids grouped by kind in sorted maps and sets and wraps the combined set.
 * Serializer turns it into a JSON object with one comma-joined string per kind, and back again.
 */
package de.brilaro.cewe.wdyppm.v1;

import de.brilaro.core.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class DTDependencies {
	private final CCWDependencies mValue;

	public DTDependencies(CCWDependencies value) {
		mValue = value;
	}

	public CCWDependencies getValue() {
		return mValue;
	}

	public static Serializer serializer() {
		return new Serializer();
	}

	// Content ids by kind (a DLCManager.DLCType name).
	public static class CWDependencies {
		/**
		 * TreeMap and TreeSet keep kinds and ids sorted and drop duplicate ids.
		 */
		private final Map<String, Set<String>> mIds = new TreeMap<>();

		public synchronized void add(String type, String id) {
			mIds.computeIfAbsent(type, k -> new TreeSet<>()).add(id);
		}

		public synchronized Map<String, Set<String>> getIds() {
			// Makes a deep copy under the lock, so callers can iterate without holding it.
			Map<String, Set<String>> copy = new TreeMap<>();
			mIds.forEach((k, v) -> copy.put(k, new TreeSet<>(v)));
			return copy;
		}
	}

	// A combined set is itself a dependency set, so it can be registered like one.
	public static class CCWDependencies extends CWDependencies {
		public void add(CWDependencies deps) {
			// Takes a snapshot of deps first, then adds each id under this set's lock.
			deps.getIds().forEach((type, ids) -> ids.forEach(id -> add(type, id)));
		}
	}

	public static class Serializer {
		// One key per kind, its ids joined with ','.
		public void write(DTDependencies value, JSONObject out) {
			// For example, kind "FONT" with ids "a" and "b" becomes "FONT": "a,b".
			value.getValue().getIds().forEach((type, ids) -> out.put(type, String.join(",", ids)));
		}

		public DTDependencies read(JSONObject in) {
			CCWDependencies deps = new CCWDependencies();
			for (String type : in.keySet()) {
				// Splitting reverses write, so "a,b" gives the ids "a" and "b".
				for (String id : in.get(type).toString().split(",")) {
					deps.add(type, id);
				}
			}
			return new DTDependencies(deps);
		}
	}
}
