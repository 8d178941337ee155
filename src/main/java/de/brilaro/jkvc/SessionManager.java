package de.brilaro.jkvc;

public final class SessionManager {

	public static Session createSession(String alias) {
		throw new UnsupportedOperationException("missing");
	}

	public static boolean hasSessionProvider(String alias) {
		throw new UnsupportedOperationException("missing");
	}
}
