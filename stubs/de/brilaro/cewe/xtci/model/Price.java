// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class Price {
	private final int mInputSource;
	private final int mDeliveryType;

	public Price(int inputSource, int deliveryType) {
		mInputSource = inputSource;
		mDeliveryType = deliveryType;
	}

	public int getInputSource() {
		return mInputSource;
	}

	public int getDeliveryType() {
		return mDeliveryType;
	}
}
