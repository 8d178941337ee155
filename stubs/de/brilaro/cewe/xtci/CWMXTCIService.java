// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci;

public class CWMXTCIService {
	private final XTCIService mXTCI = new XTCIService();

	public XTCIService getXTCI() {
		return mXTCI;
	}
}
