package de.brilaro.cewe.applib.core.ui.task.my_account;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;

public class UIS_MyAccount<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	public UIS_MyAccount(C controller, String name) throws SwitchingException {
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
