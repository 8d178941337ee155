// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class OrderCalculationShippingTime {
	private final int mExpress;
	private final String mMinTime;
	private final String mMaxTime;

	public OrderCalculationShippingTime(int express, String minTime, String maxTime) {
		mExpress = express;
		mMinTime = minTime;
		mMaxTime = maxTime;
	}

	public int getExpress() {
		return mExpress;
	}

	public String getMinTime() {
		return mMinTime;
	}

	public String getMaxTime() {
		return mMaxTime;
	}
}
