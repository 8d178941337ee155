package de.brilaro.cewe.applib.core.ui.task.ordersuccess;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.cart.XTCIFulfillmentProcessor;
import de.brilaro.cewe.project.DTOrderInformation;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class UIS_OtherAppsAdvertisement<C extends UIController<?>> extends AbsUIS<C, WDYActivity> {
	public UIS_OtherAppsAdvertisement(C controller, String name, XTCIFulfillmentProcessor.PurchaseResult result, Map<DTOrderInformation.CWOrderInfomation, Set<String>> map, String extra, List<String> orderIds) throws SwitchingException {
		super(controller, name);
		throw new UnsupportedOperationException("missing");
	}

	protected boolean releasePriorStateChange(Runnable r) {
		throw new UnsupportedOperationException("missing");
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		throw new UnsupportedOperationException("missing");
	}

	public void onMeasure(int w, int h) {
		throw new UnsupportedOperationException("missing");
	}
}
