/*
 * Immutable priced part: the OrderPart, its Cost and two flags; getContentId reads straight
 * through to the part.
 */
package de.brilaro.shoppingcart;

public class OrderPartCalculation {
	private final OrderPart mPart;
	private final Cost mCost;
	private final boolean mHasAddons;
	private final boolean mNormalPrice;

	public OrderPartCalculation(OrderPart part, Cost cost, boolean hasAddons, boolean normalPrice) {
		mPart = part;
		mCost = cost;
		mHasAddons = hasAddons;
		mNormalPrice = normalPrice;
	}

	/**
	 * Short form for the common case: no addons and a normal price.
	 */
	public OrderPartCalculation(OrderPart part, Cost cost) {
		this(part, cost, false, true);
	}

	public String getContentId() {
		return mPart.getContentId();
	}

	public OrderPart getPart() {
		return mPart;
	}

	public Cost getCost() {
		return mCost;
	}

	public boolean hasAddons() {
		return mHasAddons;
	}

	public boolean isNormalPrice() {
		return mNormalPrice;
	}
}
