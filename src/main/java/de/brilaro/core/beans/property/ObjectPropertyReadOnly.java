/*
 * Rejects every setValue with an UnsupportedOperationException that names the property.
 * fireContentChanged is inherited, so ChangedListeners can still receive content-change events.
 */
package de.brilaro.core.beans.property;

/**
 * A property with a fixed value, so its listeners never get an assignment.
 */
@Deprecated
public class ObjectPropertyReadOnly<T> extends ObjectProperty<T> {

	public ObjectPropertyReadOnly(Object owner, String name, Class<T> type, T initialValue) {
		super(owner, name, type, initialValue);
	}

	@Override
	public void setValue(T value) {
		throw new UnsupportedOperationException("read-only property " + getName());
	}
}
