package de.brilaro.shoppingcart;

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

	public List<OrderPartCalculation> getParts() {
		return mParts;
	}
}
