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
	private final Map<String, String> mGroupIdByOrderId;
	private final Map<String, ShippingGroupCosts> mCostsByGroup;
	private final Map<Integer, List<Coupon>> mCouponsByGroup;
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

	public Cost getCost(CostType type) {
		throw new UnsupportedOperationException("missing");
	}
}
