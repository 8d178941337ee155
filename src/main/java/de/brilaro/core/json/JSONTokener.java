/*
 * Buffers all input in the constructor, so parsing never touches the stream; I/O failures surface
 * as UncheckedIOException, and malformed UTF-8 bytes are replaced rather than rejected.
 */
package de.brilaro.core.json;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

// Reads the whole stream (and closes it); JSONObject(JSONTokener) parses the text.
public class JSONTokener {
	final String mText;

	public JSONTokener(InputStream in) {
		try (InputStream i = in) {
			mText = new String(i.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
