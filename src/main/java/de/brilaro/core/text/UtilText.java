/*
 * isBlank treats null and whitespace-only text alike; join wraps String.join, which writes null
 * parts as "null".
 */
package de.brilaro.core.text;

import java.util.List;

public final class UtilText {

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static String join(List<String> parts, String separator) {
		return String.join(separator, parts);
	}
}
