/*
 * Exposes the internal buffer without copying; only its first size() bytes hold written data.
 */
package de.brilaro.core.io;

public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {

	public byte[] getBackingBuffer() {
		return buf;
	}
}
