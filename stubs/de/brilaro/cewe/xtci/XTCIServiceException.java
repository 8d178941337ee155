// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci;

public class XTCIServiceException extends Exception {
	public XTCIServiceException(String message) {
		super(message);
	}
}
