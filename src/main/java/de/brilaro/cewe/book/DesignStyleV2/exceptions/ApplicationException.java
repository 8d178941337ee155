/*
 * Checked exception declared by applyTextProperties; it carries only a message.
 */
package de.brilaro.cewe.book.DesignStyleV2.exceptions;

public class ApplicationException extends Exception {
	public ApplicationException(String message) {
		super(message);
	}
}
