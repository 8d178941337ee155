// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class CreditCard {
	private final int mId;

	public CreditCard(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}
}
