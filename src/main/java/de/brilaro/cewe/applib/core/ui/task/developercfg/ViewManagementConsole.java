package de.brilaro.cewe.applib.core.ui.task.developercfg;

import de.brilaro.cewe.applib.core.ui.UIController;

public class ViewManagementConsole {
	public static void showAsDialog(UIController<?> controller) {
		throw new UnsupportedOperationException("missing");
	}

	public static Iterable<Action> createModel(UIController<?> controller, Object x) {
		throw new UnsupportedOperationException("missing");
	}

	public interface Action {
		String getCode();
		ActionRunner getAction();
	}

	public interface ActionRunner {
		void run(Object arg);
	}
}
