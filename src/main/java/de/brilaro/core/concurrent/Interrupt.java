/*
 * Lets a catch of Exception pass an InterruptedException on while it handles every other exception
 * itself.
 */
package de.brilaro.core.concurrent;

public final class Interrupt {

	// Passes an interrupt on; any other exception is left to the caller.
	public static void rethrow(Exception e) throws InterruptedException {
		if (e instanceof InterruptedException) {
			throw (InterruptedException) e;
		}
	}
}
