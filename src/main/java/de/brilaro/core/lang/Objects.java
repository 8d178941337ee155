package de.brilaro.core.lang;

public final class Objects {

	public static boolean traceContains(Throwable t, Class<? extends Throwable> type) {
		throw new UnsupportedOperationException("missing");
	}

	public static String getStackTrace() {
		throw new UnsupportedOperationException("missing");
	}
}
