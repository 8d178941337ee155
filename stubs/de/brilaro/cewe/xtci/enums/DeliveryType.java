// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.enums;

public enum DeliveryType {
	POINT_OF_SALES(1), MAIL_ORDER(2);

	private final int mId;

	DeliveryType(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

	public static DeliveryType fromId(int id) {
		for (DeliveryType v : values()) {
			if (v.mId == id) {
				return v;
			}
		}
		throw new IllegalArgumentException("unknown delivery type " + id);
	}
}
