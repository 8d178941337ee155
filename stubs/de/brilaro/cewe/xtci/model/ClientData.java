// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import de.brilaro.cewe.xtci.enums.InputSource;

public class ClientData {
	private final InputSource mInputSource;

	public ClientData(InputSource inputSource) {
		mInputSource = inputSource;
	}

	public InputSource getInputSource() {
		return mInputSource;
	}
}
