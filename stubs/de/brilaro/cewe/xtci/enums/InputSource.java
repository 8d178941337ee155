// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.enums;

public enum InputSource {
	APP(1), WEB(2);

	private final int mId;

	InputSource(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}
}
