package io;

public final class Base64 {

	public static String encode(byte[] data) {
		throw new UnsupportedOperationException("missing");
	}
}
