package de.brilaro.android.core.app2.service;

import android.app.Activity;

public class ServiceActivityEvents<A extends Activity> {
	public A getActivity() {
		throw new UnsupportedOperationException("missing");
	}
}
