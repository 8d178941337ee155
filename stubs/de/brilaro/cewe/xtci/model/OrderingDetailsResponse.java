// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import java.util.List;

public class OrderingDetailsResponse {
	private final Content mContent;

	public OrderingDetailsResponse(Content content) {
		mContent = content;
	}

	public Content getContent() {
		return mContent;
	}

	public static class Content {
		private final OrderSources mOrderSources;
		private final PayMethods mPayMethods;
		private final CreditCards mCreditCards;
		private final OnlineTransferMethods mOnlineTransferMethods;

		public Content(OrderSources orderSources, PayMethods payMethods, CreditCards creditCards, OnlineTransferMethods onlineTransferMethods) {
			mOrderSources = orderSources;
			mPayMethods = payMethods;
			mCreditCards = creditCards;
			mOnlineTransferMethods = onlineTransferMethods;
		}

		public OrderSources getOrderSources() {
			return mOrderSources;
		}

		public PayMethods getPayMethods() {
			return mPayMethods;
		}

		public CreditCards getCreditCards() {
			return mCreditCards;
		}

		public OnlineTransferMethods getOnlineTransferMethods() {
			return mOnlineTransferMethods;
		}
	}

	public static class OrderSources {
		private final List<OrderSource> mOrderSources;

		public OrderSources(List<OrderSource> orderSources) {
			mOrderSources = orderSources;
		}

		public List<OrderSource> getOrderSources() {
			return mOrderSources;
		}

		public OrderSource get(int inputSourceId, int deliveryTypeId) {
			for (OrderSource s : mOrderSources) {
				if (s.getInputSource() == inputSourceId && s.getDeliveryType() == deliveryTypeId) {
					return s;
				}
			}
			return null;
		}
	}

	public static class PayMethods {
		private final List<PayMethod> mPaymethods;

		public PayMethods(List<PayMethod> paymethods) {
			mPaymethods = paymethods;
		}

		public List<PayMethod> getPaymethods() {
			return mPaymethods;
		}
	}
}
