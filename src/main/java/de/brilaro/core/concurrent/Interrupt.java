package de.brilaro.core.concurrent;

public final class Interrupt {

	public static void rethrow(Exception e) throws InterruptedException {
		throw new UnsupportedOperationException("missing");
	}
}
