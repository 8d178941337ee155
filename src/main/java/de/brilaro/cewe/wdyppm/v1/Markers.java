/*
 * Keeps one insertion-ordered set of names per Namespace, created on first access. get returns a
 * new MarkerSet view on each call, and all views of a namespace share the same set. toJSON writes
 * each non-empty set as an array under the namespace name, and read adds names into the sets.
 */
package de.brilaro.cewe.wdyppm.v1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

// Named sets of markers on an area, kept as names so they are stored with the document.
public class Markers {
	public enum Namespace {
		AREA_SET_META, AREA_SUBTYPE, AREA_FLAG, AREA_STATE, AREA_RESTRICTION
	}

	public enum AreaFlag {
		ENTRY_NOT_FOUND, ACCESS_DENIED
	}

	public enum AreaState {
		ERR_RES_MISSING
	}

	public enum AreaRestrictionFlag {
		TEXT_SINGLE_LINE
	}

	private final Map<Namespace, Set<String>> mSets = new EnumMap<>(Namespace.class);

	public MarkerSet<String> get(Namespace namespace) {
		return get(namespace, String.class);
	}

	public synchronized <E> MarkerSet<E> get(Namespace namespace, Class<E> type) {
		Set<String> s = mSets.get(namespace);
		if (s == null) {
			// synchronizedSet lets views change the set from several threads, and LinkedHashSet
			// keeps insertion order, which toJSON follows.
			s = Collections.synchronizedSet(new LinkedHashSet<>());
			mSets.put(namespace, s);
		}
		return new MarkerSet<>(s, type);
	}

	synchronized JSONObject toJSON() {
		JSONObject o = new JSONObject();
		for (Map.Entry<Namespace, Set<String>> e : mSets.entrySet()) {
			// Empty namespaces are left out, and read leaves them empty.
			if (!e.getValue().isEmpty()) {
				try {
					o.put(e.getKey().name(), new JSONArray(e.getValue()));
				} catch (JSONException x) {
					// Wrapped so that toJSON declares no checked exception.
					throw new IllegalStateException(x);
				}
			}
		}
		return o;
	}

	void read(JSONObject o) throws JSONException {
		for (Namespace n : Namespace.values()) {
			JSONArray a = o.optJSONArray(n.name());
			// Names are added to the existing sets, so reading into markers that already hold
			// names merges the two.
			for (int i = 0; a != null && i < a.length(); i++) {
				get(n).add(a.getString(i));
			}
		}
	}
}
