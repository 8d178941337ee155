// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.enums;

public enum CreditCard {
	VISA(1), MASTERCARD(2), AMERICAN_EXPRESS(3);

	private final int mId;

	CreditCard(int id) {
		mId = id;
	}

	public static CreditCard fromId(int id) {
		for (CreditCard v : values()) {
			if (v.mId == id) {
				return v;
			}
		}
		throw new IllegalArgumentException("unknown credit card " + id);
	}
}
