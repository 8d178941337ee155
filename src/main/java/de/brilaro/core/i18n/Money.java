/*
 * An immutable value built only through moneyOf; the long amount is stored as given, negatives
 * included.
 */
package de.brilaro.core.i18n;

/**
 * An amount in minor units (cents) of a currency.
 */
public class Money {
	private final CurrencyCode mCurrency;
	private final long mAmount;

	private Money(CurrencyCode currency, long amount) {
		mCurrency = currency;
		mAmount = amount;
	}

	public static Money moneyOf(CurrencyCode currency, long minorUnits) {
		return new Money(currency, minorUnits);
	}

	public CurrencyCode getCurrency() {
		return mCurrency;
	}

	public long getAmount() {
		return mAmount;
	}

	public int intValue() {
		// Keeps the low 32 bits, so 3000000000 becomes -1294967296.
		return (int) mAmount;
	}
}
