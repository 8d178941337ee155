// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import java.util.List;

public class OrderSource {
	private final int mInputSource;
	private final int mDeliveryType;
	private final List<Integer> mPermittedPayMethods;

	public OrderSource(int inputSource, int deliveryType, List<Integer> permittedPayMethods) {
		mInputSource = inputSource;
		mDeliveryType = deliveryType;
		mPermittedPayMethods = permittedPayMethods;
	}

	public int getInputSource() {
		return mInputSource;
	}

	public int getDeliveryType() {
		return mDeliveryType;
	}

	public List<Integer> getPermittedPayMethods() {
		return mPermittedPayMethods;
	}

	public int[] getPermittedPayMethodsAsArray() {
		if (mPermittedPayMethods == null) {
			return null;
		}
		int[] ids = new int[mPermittedPayMethods.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = mPermittedPayMethods.get(i);
		}
		return ids;
	}
}
