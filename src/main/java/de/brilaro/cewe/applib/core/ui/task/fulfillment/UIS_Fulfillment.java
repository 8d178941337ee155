package de.brilaro.cewe.applib.core.ui.task.fulfillment;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;
import de.brilaro.cewe.applib.core.ui.views.ViewTimeLine;
import de.brilaro.shoppingcart.CartOrderpartsCalculations;

public class UIS_Fulfillment<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	protected IProductPreviewEngine mPPE;

	public UIS_Fulfillment(C controller, String backStackTitle, CartOrderpartsCalculations cart, ViewTimeLine viewTimeLine) throws SwitchingException {
		super(controller, backStackTitle);
	}

	protected ViewPrepareProgress createViewPrepareProgress() {
		throw new UnsupportedOperationException("missing");
	}

	protected int getPaddingLeftRight() {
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
