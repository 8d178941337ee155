package de.brilaro.cewe.cart;

import java.util.Collection;

public class XTCIFulfillmentProcessor {
	public static class PurchaseResult {
		private final boolean mLatePayment;
		private final Collection<?> mPurchases;

		public PurchaseResult(boolean latePayment, Collection<?> purchases) {
			mLatePayment = latePayment;
			mPurchases = purchases;
		}

		public boolean isLatePayment() {
			return mLatePayment;
		}

		public Collection<?> getPurchases() {
			return mPurchases;
		}
	}
}
