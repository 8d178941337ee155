/*
 * Priced result for a whole cart: each order with its part costs, the cart-wide cost rows, and
 * several lookup maps keyed by group, order or content id. All collections are stored and returned
 * as passed, with no copying or checks against mOrders. The two lookup methods scan their lists in
 * order and return the first match or null.
 */
package de.brilaro.shoppingcart;

import de.brilaro.core.collections.TypedMap;

import java.util.List;
import java.util.Map;

public class CartOrderpartsCalculations {
	private final List<OrderWithPartsCalculation> mOrders;
	private final TypedMap mProperties;
	private final List<CostAggregated> mCosts;
	private final Cart mCart;
	private final Map<String, String> mShippingTimesByGroup;
	/**
	 * Both keys and values are plain strings; nothing here checks them against the orders in
	 * mOrders.
	 */
	private final Map<String, String> mGroupIdByOrderId;
	private final Map<String, ShippingGroupCosts> mCostsByGroup;
	/**
	 * Keyed by Integer, unlike the String-keyed group maps above.
	 */
	private final Map<Integer, List<Coupon>> mCouponsByGroup;
	/**
	 * Stored as given; it is not recomputed from mOrders.
	 */
	private final int mTotalProductQuantity;
	private final Map<String, String> mOrderIdByContentId;

	public CartOrderpartsCalculations(List<OrderWithPartsCalculation> orders, TypedMap properties, List<CostAggregated> costs,
			Cart cart, Map<String, String> shippingTimesByGroup, Map<String, String> groupIdByOrderId,
			Map<String, ShippingGroupCosts> costsByGroup, Map<Integer, List<Coupon>> couponsByGroup,
			int totalProductQuantity, Map<String, String> orderIdByContentId) {
		mOrders = orders;
		mProperties = properties;
		mCosts = costs;
		mCart = cart;
		mShippingTimesByGroup = shippingTimesByGroup;
		mGroupIdByOrderId = groupIdByOrderId;
		mCostsByGroup = costsByGroup;
		mCouponsByGroup = couponsByGroup;
		mTotalProductQuantity = totalProductQuantity;
		mOrderIdByContentId = orderIdByContentId;
	}

	public List<OrderWithPartsCalculation> getOrders() {
		return mOrders;
	}

	// The cart-wide row of this type, or null.
	public Cost getCost(CostType type) {
		// Linear scan in list order: if two rows share a type, the first one wins.
		for (CostAggregated c : mCosts) {
			if (c.getType() == type) {
				return c.getCost();
			}
		}
		return null;
	}

	public List<CostAggregated> getCosts() {
		return mCosts;
	}

	public TypedMap getProperties() {
		return mProperties;
	}

	public Cart getCart() {
		return mCart;
	}

	public Map<String, String> getShippingTimesByGroup() {
		return mShippingTimesByGroup;
	}

	public Map<String, String> getGroupIdByOrderId() {
		return mGroupIdByOrderId;
	}

	public Map<String, ShippingGroupCosts> getCostsByGroup() {
		return mCostsByGroup;
	}

	public Map<Integer, List<Coupon>> getCouponsByGroup() {
		return mCouponsByGroup;
	}

	public int getTotalProductQuantity() {
		return mTotalProductQuantity;
	}

	public Map<String, String> getOrderIdByContentId() {
		return mOrderIdByContentId;
	}

	// The priced entry of this cart order, or null.
	public OrderWithPartsCalculation getOrder(Order order) {
		for (OrderWithPartsCalculation o : mOrders) {
			// Compares by reference, matching Order's identity equality, so a separate Order with
			// the same content id and quantity is not found.
			if (o.getOrder() == order) {
				return o;
			}
		}
		return null;
	}
}
