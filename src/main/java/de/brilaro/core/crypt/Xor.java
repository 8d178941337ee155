/*
 * Output is Base64 because XORed bytes can take any value, printable or not.
 */
package de.brilaro.core.crypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Xor {

	/**
	 * XORs the UTF-8 bytes of plain with the repeated key and returns them as Base64 text.
	 */
	public static String encrypt(String plain, String key) {
		byte[] b = plain.getBytes(StandardCharsets.UTF_8);
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < b.length; i++) {
			// Key bytes repeat by index modulo key length: with a 3-byte key, text byte 4 uses key
			// byte 1, so the key needs at least one byte unless the text is empty.
			b[i] ^= k[i % k.length];
		}
		return Base64.getEncoder().encodeToString(b);
	}

	public static String decrypt(String crypted, String key) {
		throw new UnsupportedOperationException("This project decodes no hidden strings.");
	}
}
