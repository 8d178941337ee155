/*
 * traceContains walks a throwable's cause chain for an instance of the type, subclasses included;
 * getStackTrace renders the current call stack as text.
 */
package de.brilaro.core.lang;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Objects {

	public static boolean traceContains(Throwable t, Class<? extends Throwable> type) {
		for (; t != null; t = t.getCause()) {
			if (type.isInstance(t)) {
				return true;
			}
		}
		return false;
	}

	public static String getStackTrace() {
		StringWriter w = new StringWriter();
		new Throwable().printStackTrace(new PrintWriter(w));
		return w.toString();
	}
}
