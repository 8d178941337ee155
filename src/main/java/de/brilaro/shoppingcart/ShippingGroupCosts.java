/*
 * Immutable cost rows for one shipping group, together with the currency they are in; the rows
 * list is stored as passed.
 */
package de.brilaro.shoppingcart;

import de.brilaro.core.i18n.CurrencyCode;

import java.util.List;

public class ShippingGroupCosts {
	private final List<CostAggregated> mRows;
	private final CurrencyCode mCurrency;

	public ShippingGroupCosts(List<CostAggregated> rows, CurrencyCode currency) {
		mRows = rows;
		mCurrency = currency;
	}

	public List<CostAggregated> getRows() {
		return mRows;
	}

	public CurrencyCode getCurrency() {
		return mCurrency;
	}
}
