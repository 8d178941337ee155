// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class Price {
	private final int mInputSource;
	private final int mDeliveryType;
	private final long mPrice;

	// price: the article's price in minor units for this input source and delivery type
	public Price(int inputSource, int deliveryType, long price) {
		mInputSource = inputSource;
		mDeliveryType = deliveryType;
		mPrice = price;
	}

	public long getPrice() {
		return mPrice;
	}

	public int getInputSource() {
		return mInputSource;
	}

	public int getDeliveryType() {
		return mDeliveryType;
	}
}
