// Stand-in for the support tracker client (no tracker server here): it only logs the events.
package de.brilaro.supportiety.client;

import de.brilaro.core.log.Log;

import java.util.Map;

public final class SupportietyTracker {

	/**
	 * A null category means TRACKING. Never throws.
	 */
	public static void logEvent(String event, Category category, Map<String, String> params) {
		try {
			Log.d(SupportietyTracker.class, (category == null ? Category.TRACKING : category) + " " + event + " " + params);
		} catch (RuntimeException e) {
			// logging must not break the caller
		}
	}
}
