package de.brilaro.core.collections;

import java.util.List;

public final class Arrays {

	public static boolean contains(int[] array, int value) {
		throw new UnsupportedOperationException("missing");
	}

	@SafeVarargs
	public static <T> List<T> asList(T... items) {
		throw new UnsupportedOperationException("missing");
	}
}
