// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.enums;

public enum OnlineTransferMethod {
	IDEAL(1), EPS(2);

	private final int mId;

	OnlineTransferMethod(int id) {
		mId = id;
	}

	public static OnlineTransferMethod fromId(int id) {
		for (OnlineTransferMethod v : values()) {
			if (v.mId == id) {
				return v;
			}
		}
		throw new IllegalArgumentException("unknown online transfer method " + id);
	}
}
