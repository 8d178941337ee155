/*
 * Holds two fixed id strings as constants, and the private constructor prevents instances.
 */
package de.brilaro.cewe.wdyppm.v1;

public final class UID {
	public static final String STAMP_USERAREA = "stamp_userarea";
	public static final String ARTWORK_ADDRESS = "artwork_address";

	private UID() {
	}
}
