package de.brilaro.cewe.applib.core.ui.task.ordersuccess;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.project.DTOrderInformation;

import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbsUIS_OrderSuccess<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	public AbsUIS_OrderSuccess(C controller, String backStackTitle) throws SwitchingException {
		super(controller, backStackTitle);
	}

	protected void trackH264Usage(List contentIds) {
		throw new UnsupportedOperationException("missing");
	}

	protected void writeOrderInformationToProjects(Map<DTOrderInformation.CWOrderInfomation, Set<String>> map) {
		throw new UnsupportedOperationException("missing");
	}
}
