// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class OnlineTransferMethod {
	private final int mId;

	public OnlineTransferMethod(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}
}
