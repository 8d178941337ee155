/*
 * set(boolean) wakes get callers through the inherited set before raising its own flag, so isSet
 * may lag a moment behind.
 */
package de.brilaro.core.concurrent;

// A boolean that can be waited for; isSet tells whether a value was set, not the value.
public class ConditionalBoolean extends ConditionalValue<Boolean> {
	private volatile boolean mSet;

	public void set(boolean value) {
		set(Boolean.valueOf(value));
		mSet = true;
	}

	public boolean isSet() {
		return mSet;
	}
}
