/*
 * Holds CWOrderInfomation, an order id usable as a map key: equality and hash code depend only on
 * the id, which must not be null.
 */
package de.brilaro.cewe.project;

public class DTOrderInformation {
	public static final class CWOrderInfomation {
		private final String mOrderId;

		public CWOrderInfomation(String orderId) {
			mOrderId = orderId;
		}

		public String getOrderId() {
			return mOrderId;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof CWOrderInfomation && ((CWOrderInfomation) o).mOrderId.equals(mOrderId);
		}

		@Override
		public int hashCode() {
			return mOrderId.hashCode();
		}
	}
}
