// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class PayMethod {
	private final int mId;
	private final boolean mBlockable;

	public PayMethod(int id, boolean blockable) {
		mId = id;
		mBlockable = blockable;
	}

	public int getId() {
		return mId;
	}

	public boolean getBlockable() {
		return mBlockable;
	}
}
