/*
 * Reads one stored entry's fields as text or as a stream.
 */
package de.brilaro.jkvc;

import java.io.InputStream;

public interface Result {

	String getString(String field);

	InputStream getBinaryStream(String field);
}
