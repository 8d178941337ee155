// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import java.util.List;

public class OrderFamilyCalculationResponse {
	private final Content mContent;

	public OrderFamilyCalculationResponse(Content content) {
		mContent = content;
	}

	public Content getContent() {
		return mContent;
	}

	public static class Content {
		private final Value<Long> mTotalBillSum;
		private final Value<Long> mTotalProductsSum;
		private final Value<Long> mTotalCouponSum;
		private final Value<Integer> mTotalProductsQuantity;
		private final List<OrderFamilyCalculationResponseOrder> mOrders;

		public Content(Value<Long> totalBillSum, Value<Long> totalProductsSum, Value<Long> totalCouponSum, Value<Integer> totalProductsQuantity, List<OrderFamilyCalculationResponseOrder> orders) {
			mTotalBillSum = totalBillSum;
			mTotalProductsSum = totalProductsSum;
			mTotalCouponSum = totalCouponSum;
			mTotalProductsQuantity = totalProductsQuantity;
			mOrders = orders;
		}

		public Value<Long> getTotalBillSum() {
			return mTotalBillSum;
		}

		public Value<Long> getTotalProductsSum() {
			return mTotalProductsSum;
		}

		public Value<Long> getTotalCouponSum() {
			return mTotalCouponSum;
		}

		public Value<Integer> getTotalProductsQuantity() {
			return mTotalProductsQuantity;
		}

		public List<OrderFamilyCalculationResponseOrder> getOrders() {
			return mOrders;
		}
	}
}
