/*
 * Process-wide flags for the first-start set-up: startOperation and stopOperation raise and clear
 * the running flag, and isRunning reads it. The volatile fields make a write on one thread visible
 * to readers on other threads.
 */
package de.brilaro.cewe.applib.core.ui.task.appsetup;

import de.brilaro.cewe.app.CWModuleManager;

// State of the first-start set-up that the wait screen shows.
public final class SetupProgress {
	private static volatile CWModuleManager sModuleManager;
	private static volatile boolean sRunning;

	private SetupProgress() {
	}

	public static void setModuleManager(CWModuleManager moduleManager) {
		sModuleManager = moduleManager;
	}

	public static void startOperation(boolean b) {
		sRunning = true;
	}

	public static void stopOperation() {
		sRunning = false;
	}

	public static boolean isRunning() {
		return sRunning;
	}
}
