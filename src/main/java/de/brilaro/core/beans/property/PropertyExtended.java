/*
 * Adds ChangedListener registration on top of a named property.
 */
package de.brilaro.core.beans.property;

/**
 * A property whose ChangedListeners get ACTION_ASSIGN events, and ACTION_CONTENTCHANGED events
 * with data of type T.
 */
public interface PropertyExtended<A, T> extends Property<A> {

	void addListener(ChangedListener<A, T> listener);

	void removeListener(ChangedListener<A, T> listener);
}
