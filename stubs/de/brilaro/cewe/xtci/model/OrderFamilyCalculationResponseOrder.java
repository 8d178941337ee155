// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import java.util.List;

public class OrderFamilyCalculationResponseOrder {
	private final ShippingTimes mShippingTimes;
	private final List<CouponSum> mCouponSum;
	private final Value<Integer> mGroupId;
	private final List<OrderPosition> mOrderpositions;
	private final Fee mShipmentMethodFee;
	private final Fee mPaymethodFee;
	private final Fee mTransfer;
	private final Value<Long> mSalesTax;
	private final Value<Long> mProvincialSalesTax;
	private final Value<Long> mBillSum;

	public OrderFamilyCalculationResponseOrder(ShippingTimes shippingTimes, List<CouponSum> couponSum, Value<Integer> groupId, List<OrderPosition> orderpositions, Fee shipmentMethodFee, Fee paymethodFee, Fee transfer, Value<Long> salesTax, Value<Long> provincialSalesTax, Value<Long> billSum) {
		mShippingTimes = shippingTimes;
		mCouponSum = couponSum;
		mGroupId = groupId;
		mOrderpositions = orderpositions;
		mShipmentMethodFee = shipmentMethodFee;
		mPaymethodFee = paymethodFee;
		mTransfer = transfer;
		mSalesTax = salesTax;
		mProvincialSalesTax = provincialSalesTax;
		mBillSum = billSum;
	}

	public ShippingTimes getShippingTimes() {
		return mShippingTimes;
	}

	public List<CouponSum> getCouponSum() {
		return mCouponSum;
	}

	public Value<Integer> getGroupId() {
		return mGroupId;
	}

	public List<OrderPosition> getOrderpositions() {
		return mOrderpositions;
	}

	public Fee getShipmentMethodFee() {
		return mShipmentMethodFee;
	}

	public Fee getPaymethodFee() {
		return mPaymethodFee;
	}

	public Fee getTransfer() {
		return mTransfer;
	}

	public Value<Long> getSalesTax() {
		return mSalesTax;
	}

	public Value<Long> getProvincialSalesTax() {
		return mProvincialSalesTax;
	}

	public Value<Long> getBillSum() {
		return mBillSum;
	}

	public static class ShippingTimes {
		private final List<OrderCalculationShippingTime> mShippingTimes;

		public ShippingTimes(List<OrderCalculationShippingTime> shippingTimes) {
			mShippingTimes = shippingTimes;
		}

		public List<OrderCalculationShippingTime> getShippingTimes() {
			return mShippingTimes;
		}
	}
}
