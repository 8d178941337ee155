/*
 * Carries an InterruptedException through code that allows only unchecked exceptions.
 */
package de.brilaro.core.lang;

public class InterruptedRuntimeException extends RuntimeException {

	public InterruptedRuntimeException(InterruptedException cause) {
		super(cause);
	}
}
