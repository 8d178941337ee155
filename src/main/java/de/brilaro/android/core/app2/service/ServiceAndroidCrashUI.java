/*
 * All its work happens in the constructor, and the object itself holds no state.
 */
package de.brilaro.android.core.app2.service;

import de.brilaro.crashreport.CrashReporter;

// Reports uncaught exceptions to the crash reporter, tagged with the app's prefix.
public class ServiceAndroidCrashUI {
	public ServiceAndroidCrashUI(String prefix) {
		CrashReporter.start(prefix);
	}
}
