/*
 * Parsing goes through org.json: the constructor parses the tokener's text there and copy converts
 * the result recursively, turning nested objects into this class and JSONObject.NULL into Java
 * null. toString renders the map back, leaving null, numbers, booleans and nested objects bare and
 * quoting every other value by its toString.
 */
package de.brilaro.core.json;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object that keeps its keys in insertion order. Values are strings, numbers, booleans,
 * null or nested JSONObjects.
 */
public class JSONObject {
	private final Map<String, Object> mValues = new LinkedHashMap<>();

	public JSONObject() {
	}

	public JSONObject(JSONTokener tokener) {
		try {
			copy(new org.json.JSONObject(tokener.mText));
		} catch (org.json.JSONException e) {
			// A syntax error surfaces as IllegalArgumentException wrapping the JSONException.
			throw new IllegalArgumentException(e);
		}
	}

	private void copy(org.json.JSONObject o) throws org.json.JSONException {
		// Keys arrive in whatever order o.keys() yields them.
		for (Iterator<String> it = o.keys(); it.hasNext(); ) {
			String k = it.next();
			Object v = o.get(k);
			if (v instanceof org.json.JSONObject) {
				JSONObject c = new JSONObject();
				c.copy((org.json.JSONObject) v);
				v = c;
			}
			put(k, v == org.json.JSONObject.NULL ? null : v);
		}
	}

	public JSONObject put(String key, Object value) {
		if (key == null) throw new IllegalArgumentException("null key");
		mValues.put(key, value);
		return this;
	}

	/**
	 * Null if the key is absent.
	 */
	public Object get(String key) {
		// Also null for a key stored with a null value; keySet tells the two cases apart.
		return mValues.get(key);
	}

	public Set<String> keySet() {
		return mValues.keySet();
	}

	/**
	 * Writes the UTF-8 text and flushes, without closing the stream.
	 */
	public void write(OutputStream out) throws IOException {
		out.write(toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : mValues.entrySet()) {
			// Only the opening brace means no entry yet, so no comma goes before the first one.
			if (sb.length() > 1) sb.append(',');
			quote(sb, e.getKey());
			sb.append(':');
			Object v = e.getValue();
			if (v == null || v instanceof Number || v instanceof Boolean || v instanceof JSONObject) {
				sb.append(v);
			} else {
				quote(sb, v.toString());
			}
		}
		return sb.append('}').toString();
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Quotes and backslashes get a backslash; characters below 0x20 become a backslash-u
			// escape with four hex digits, such as 000a for a newline; all others, non-ASCII
			// included, pass through unchanged.
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
	}
}
