// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci.model;

import java.util.List;

public class OnlineTransferMethods {
	private final List<OnlineTransferMethod> mOnlineTransferMethods;

	public OnlineTransferMethods(List<OnlineTransferMethod> onlineTransferMethods) {
		mOnlineTransferMethods = onlineTransferMethods;
	}

	public List<OnlineTransferMethod> getOnlineTransferMethods() {
		return mOnlineTransferMethods;
	}
}
