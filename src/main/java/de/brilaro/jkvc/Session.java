/*
 * Declares keyed storage of Entry values read back as Result, plus clearing and closing.
 */
package de.brilaro.jkvc;

public interface Session {

	Result get(String key);

	void put(String key, Entry entry);

	void removeAll();

	void close();
}
