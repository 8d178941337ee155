/*
 * Checked failure of a state factory. Host.switchTo catches it, logs it as a warning and leaves
 * the current state in place.
 */
package de.brilaro.android.core.ui.lifecycle;

// A state could not be built or entered.
public class SwitchingException extends Exception {
	public SwitchingException(String message) {
		super(message);
	}

	public SwitchingException(String message, Throwable cause) {
		super(message, cause);
	}
}
