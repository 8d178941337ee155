// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.enums;

public enum DiscountType {
	NONE, PHOTOPACKS, PHOTO_BASE_PRICE;

	public String getId() {
		return name();
	}
}
