// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import java.util.List;

public class OrderFamilyCalculationRequest {
	private final List<OrderPosition> mOrderPositions;
	private final Group mGroup;

	public OrderFamilyCalculationRequest(List<OrderPosition> orderPositions, Group group) {
		mOrderPositions = orderPositions;
		mGroup = group;
	}

	public List<OrderPosition> getOrderPositions() {
		return mOrderPositions;
	}

	public Group getGroup() {
		return mGroup;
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
