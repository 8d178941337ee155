/*
 * Holds only the activity passed at construction, kept in a final field.
 */
package de.brilaro.android.core.app2.service;

import android.app.Activity;

// Runtime permissions of the activity.
public class ServicePermissions<A extends Activity> {
	private final A mActivity;

	public ServicePermissions(A activity) {
		mActivity = activity;
	}
}
