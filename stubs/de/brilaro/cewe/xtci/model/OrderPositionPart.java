// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class OrderPositionPart {
	private final Integer mArtId;
	private final int mQuantity;
	private final Integer mPrice;

	public OrderPositionPart(Integer artId, int quantity, Integer price) {
		mArtId = artId;
		mQuantity = quantity;
		mPrice = price;
	}

	public Integer getArtId() {
		return mArtId;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public Integer getPrice() {
		return mPrice;
	}
}
