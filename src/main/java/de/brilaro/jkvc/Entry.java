package de.brilaro.jkvc;

import java.io.InputStream;

public class Entry {

	public Entry() {
		throw new UnsupportedOperationException("missing");
	}

	public Entry(String field, String value) {
		throw new UnsupportedOperationException("missing");
	}

	public void setBinaryStream(String field, InputStream data) {
		throw new UnsupportedOperationException("missing");
	}
}
