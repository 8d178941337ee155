/*
 * Holds the activity it was made for and returns it, typed as the caller's own activity class.
 */
package de.brilaro.android.core.app2.service;

import android.app.Activity;

// Gives the activity's services access to the activity.
public class ServiceActivityEvents<A extends Activity> {
	private final A mActivity;

	public ServiceActivityEvents(A activity) {
		mActivity = activity;
	}

	public A getActivity() {
		return mActivity;
	}
}
