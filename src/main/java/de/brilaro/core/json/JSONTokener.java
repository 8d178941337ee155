package de.brilaro.core.json;

import java.io.InputStream;

public class JSONTokener {

	public JSONTokener(InputStream in) {
		throw new UnsupportedOperationException("missing");
	}
}
