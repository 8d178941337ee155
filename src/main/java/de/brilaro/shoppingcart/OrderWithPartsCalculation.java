/*
 * Priced order: the cart Order, its priced parts and the articles covered by credit; getCost adds
 * the parts up into one Cost.
 */
package de.brilaro.shoppingcart;

import de.brilaro.core.i18n.Money;

import java.util.List;

public class OrderWithPartsCalculation {
	private final Order mOrder;
	private final List<OrderPartCalculation> mParts;
	private final List<ArticlePaidFromCredit> mPaidFromCredit;

	public OrderWithPartsCalculation(Order order, List<OrderPartCalculation> parts, List<ArticlePaidFromCredit> paidFromCredit) {
		mOrder = order;
		mParts = parts;
		mPaidFromCredit = paidFromCredit;
	}

	public Order getOrder() {
		return mOrder;
	}

	public List<OrderPartCalculation> getParts() {
		return mParts;
	}

	public List<ArticlePaidFromCredit> getPaidFromCredit() {
		return mPaidFromCredit;
	}

	// The sum of the parts: the order's price with its quantity, without shipping.
	public Cost getCost() {
		// The currency comes from the first part, so an empty parts list throws
		// IndexOutOfBoundsException; the other parts' currencies are not checked.
		Money net = mParts.get(0).getCost().getNet();
		long n = 0;
		long g = 0;
		for (OrderPartCalculation p : mParts) {
			// Example: parts with net 100 and 50 and gross 119 and 60 give net 150 and gross 179;
			// the sums run in long.
			n += p.getCost().getNet().getAmount();
			g += p.getCost().getGross().getAmount();
		}
		return new CostNetGross(Money.moneyOf(net.getCurrency(), n), Money.moneyOf(net.getCurrency(), g));
	}
}
