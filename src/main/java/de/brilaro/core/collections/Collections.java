/*
 * A varargs asList that returns a growable ArrayList copy of the given items.
 */
package de.brilaro.core.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Collections {

	/**
	 * Unlike java.util.Arrays.asList, the list is a growable copy.
	 */
	@SafeVarargs
	public static <T> List<T> asList(T... items) {
		return new ArrayList<>(Arrays.asList(items));
	}
}
