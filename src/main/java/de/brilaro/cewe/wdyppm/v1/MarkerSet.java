/*
 * Wraps a set of marker names shared with Markers, so each operation writes through to it. Enum
 * markers are stored by name() and other markers by String.valueOf.
 */
package de.brilaro.cewe.wdyppm.v1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// A view of one namespace of an area's markers with values of type E (enum constants are kept by name).
public class MarkerSet<E> implements Iterable<E> {
	private final Set<String> mNames;
	private final Class<E> mType;

	MarkerSet(Set<String> names, Class<E> type) {
		mNames = names;
		mType = type;
	}

	public int getSize() {
		return mNames.size();
	}

	public boolean has(E marker) {
		return mNames.contains(name(marker));
	}

	public void add(E marker) {
		mNames.add(name(marker));
	}

	public void remove(E marker) {
		mNames.remove(name(marker));
	}

	public void clear() {
		mNames.clear();
	}

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Iterator<E> iterator() {
		List<E> l = new ArrayList<>();
		// The set comes from Collections.synchronizedSet in Markers, which needs its lock held
		// while iterating. The names are copied, so the iterator does not see later changes, and
		// removing through the iterator leaves the markers unchanged.
		synchronized (mNames) {
			for (String n : mNames) {
				// A stored name that is not a constant of the enum type makes valueOf throw
				// IllegalArgumentException; for non-enum types, cast succeeds only when E is
				// String or a supertype of it.
				l.add(mType.isEnum() ? (E) Enum.valueOf((Class) mType, n) : mType.cast(n));
			}
		}
		return l.iterator();
	}

	private static String name(Object marker) {
		return marker instanceof Enum ? ((Enum<?>) marker).name() : String.valueOf(marker);
	}
}
