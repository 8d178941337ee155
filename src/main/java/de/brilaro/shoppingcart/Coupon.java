/*
 * Immutable coupon: a code string with the Cost it is worth.
 */
package de.brilaro.shoppingcart;

public class Coupon {
	private final String mCode;
	private final Cost mValue;

	public Coupon(String code, Cost value) {
		mCode = code;
		mValue = value;
	}

	public String getCode() {
		return mCode;
	}

	public Cost getValue() {
		return mValue;
	}
}
