/*
 * Static helpers: contains scans an int array linearly and returns false for an empty array, and
 * asList returns a growable ArrayList copy.
 */
package de.brilaro.core.collections;

import java.util.ArrayList;
import java.util.List;

public final class Arrays {

	public static boolean contains(int[] array, int value) {
		for (int v : array) {
			if (v == value) {
				return true;
			}
		}
		return false;
	}

	@SafeVarargs
	public static <T> List<T> asList(T... items) {
		return new ArrayList<>(java.util.Arrays.asList(items));
	}
}
