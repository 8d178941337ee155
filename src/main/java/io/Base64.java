/*
 * Static helpers for standard Base64 via java.util.Base64; decode reads the text as US-ASCII and
 * throws IllegalArgumentException on invalid input.
 */
package io;

import java.nio.charset.StandardCharsets;

public final class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text) {
		return java.util.Base64.getDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
	}
}
