// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

public class CouponSum {
	private final String mCode;
	private final long mValue;

	public CouponSum(String code, long value) {
		mCode = code;
		mValue = value;
	}

	public String getCode() {
		return mCode;
	}

	public long getValue() {
		return mValue;
	}
}
