package de.brilaro.cewe.applib.core.ui.task.appsetup;

import de.brilaro.cewe.app.CWModuleManager;

public final class SetupProgress {
	private SetupProgress() {
	}

	public static void setModuleManager(CWModuleManager moduleManager) {
		throw new UnsupportedOperationException("missing");
	}

	public static void startOperation(boolean b) {
		throw new UnsupportedOperationException("missing");
	}

	public static void stopOperation() {
		throw new UnsupportedOperationException("missing");
	}
}
