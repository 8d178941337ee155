// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import de.brilaro.cewe.xtci.enums.DeliveryType;
import de.brilaro.cewe.xtci.enums.InputSource;
import de.brilaro.cewe.xtci.enums.PaymentMethod;

import java.util.List;

public class OrderFamilyCalculationRequest {
	private final List<OrderPosition> mOrderPositions;
	private final Group mGroup;
	private final InputSource mInputSource;
	private final DeliveryType mDeliveryType;
	private final PaymentMethod mPaymentMethod;

	public OrderFamilyCalculationRequest(List<OrderPosition> orderPositions, Group group, InputSource inputSource, DeliveryType deliveryType, PaymentMethod paymentMethod) {
		mOrderPositions = orderPositions;
		mGroup = group;
		mInputSource = inputSource;
		mDeliveryType = deliveryType;
		mPaymentMethod = paymentMethod;
	}

	public List<OrderPosition> getOrderPositions() {
		return mOrderPositions;
	}

	public Group getGroup() {
		return mGroup;
	}

	public InputSource getInputSource() {
		return mInputSource;
	}

	public DeliveryType getDeliveryType() {
		return mDeliveryType;
	}

	public PaymentMethod getPaymentMethod() {
		return mPaymentMethod;
	}

	public static class Group {
		private final int mId;

		public Group(int id) {
			mId = id;
		}

		public int getId() {
			return mId;
		}
	}
}
