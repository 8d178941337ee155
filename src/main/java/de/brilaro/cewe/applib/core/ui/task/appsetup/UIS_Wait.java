package de.brilaro.cewe.applib.core.ui.task.appsetup;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;

public class UIS_Wait extends AbsUIS<UIController<?>, WDYActivity> {
	public UIS_Wait(UIController<?> controller) throws SwitchingException {
		super(controller, "wait");
		throw new UnsupportedOperationException("missing");
	}

	public void setStringResourcesForFirstStart(String a, String b, String c, String d) {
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
