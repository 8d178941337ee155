package de.brilaro.core.lang;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Objects {

	public static boolean traceContains(Throwable t, Class<? extends Throwable> type) {
		throw new UnsupportedOperationException("missing");
	}

	public static String getStackTrace() {
		StringWriter w = new StringWriter();
		new Throwable().printStackTrace(new PrintWriter(w));
		return w.toString();
	}
}
