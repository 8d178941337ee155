package de.brilaro.cewe.applib.core.ui.task.checkoutexpress;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;

public class UIS_CheckoutExpress<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	public UIS_CheckoutExpress(C controller, boolean b) throws SwitchingException {
		super(controller, "checkout express");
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
