/*
 * A static registry from alias to session factory: register replaces any earlier factory for the
 * alias, and createSession calls the factory anew each time, throwing IllegalStateException for an
 * unknown alias.
 */
package de.brilaro.jkvc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class SessionManager {
	private static final Map<String, Supplier<Session>> sProviders = new ConcurrentHashMap<>();

	public static void register(String alias, Supplier<Session> provider) {
		sProviders.put(alias, provider);
	}

	public static Session createSession(String alias) {
		Supplier<Session> provider = sProviders.get(alias);
		if (provider == null) {
			throw new IllegalStateException("no session provider for " + alias);
		}
		return provider.get();
	}

	public static boolean hasSessionProvider(String alias) {
		return sProviders.containsKey(alias);
	}
}
