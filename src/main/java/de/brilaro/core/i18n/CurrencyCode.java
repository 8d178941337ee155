/*
 * Wraps a currency code string exactly as given, without checking it.
 */
package de.brilaro.core.i18n;

public class CurrencyCode {
	private final String mCode;

	public CurrencyCode(String isoCode) {
		mCode = isoCode;
	}

	public String getCode() {
		return mCode;
	}
}
