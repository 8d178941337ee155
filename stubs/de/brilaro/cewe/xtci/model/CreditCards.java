// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import java.util.List;

public class CreditCards {
	private final List<CreditCard> mCreditCards;

	public CreditCards(List<CreditCard> creditCards) {
		mCreditCards = creditCards;
	}

	public List<CreditCard> getCreditCards() {
		return mCreditCards;
	}
}
