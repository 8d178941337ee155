/*
 * Immutable pairing of a cart Order with the parts it is split into; the list is kept as passed.
 */
package de.brilaro.shoppingcart;

import java.util.List;

public class OrderWithParts {
	private final Order mOrder;
	private final List<OrderPart> mParts;

	public OrderWithParts(Order order, List<OrderPart> parts) {
		mOrder = order;
		mParts = parts;
	}

	public Order getOrder() {
		return mOrder;
	}

	public List<OrderPart> getParts() {
		return mParts;
	}
}
