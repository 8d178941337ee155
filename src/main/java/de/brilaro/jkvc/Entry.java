/*
 * Collects named fields in insertion order for Session.put; a repeated field name replaces the
 * earlier value, and getFields returns the live map.
 */
package de.brilaro.jkvc;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

// Each field holds a String or an InputStream; a stream is read when the entry is put.
public class Entry {
	private final Map<String, Object> mFields = new LinkedHashMap<>();

	public Entry() {
	}

	public Entry(String field, String value) {
		mFields.put(field, value);
	}

	public void setBinaryStream(String field, InputStream data) {
		mFields.put(field, data);
	}

	public Map<String, Object> getFields() {
		return mFields;
	}
}
