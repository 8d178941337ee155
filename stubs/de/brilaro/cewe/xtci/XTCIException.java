// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci;

public class XTCIException extends Exception {
	public XTCIException(String message) {
		super(message);
	}
}
