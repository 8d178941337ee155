package de.brilaro.core.text;

import java.util.List;

public final class UtilText {

	public static boolean isBlank(String s) {
		throw new UnsupportedOperationException("missing");
	}

	public static String join(List<String> parts, String separator) {
		throw new UnsupportedOperationException("missing");
	}
}
