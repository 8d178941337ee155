package de.brilaro.cewe.applib.core.ui.task.shoppingcart;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.projectmanager.Project;

public class UIS_Shoppingcart<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	public UIS_Shoppingcart(C controller) throws SwitchingException {
		super(controller, "shoppingcart");
	}

	public UIS_Shoppingcart(C controller, Project selectedProject) throws SwitchingException {
		super(controller, "shoppingcart");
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
