/*
 * An unchecked exception that carries a message and no cause.
 */
package de.brilaro.core.lang;

public class NotYetImplementedException extends RuntimeException {

	public NotYetImplementedException(String message) {
		super(message);
	}
}
