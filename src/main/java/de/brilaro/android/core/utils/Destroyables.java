package de.brilaro.android.core.utils;

public class Destroyables {
	public void destroy() {
		throw new UnsupportedOperationException("missing");
	}
}
