/*
 * A readable value that AssignedListeners can watch.
 */
package de.brilaro.core.beans.property;

public interface ObservableValue<T> {

	T getValue();

	void addListener(AssignedListener<T> listener);

	void removeListener(AssignedListener<T> listener);
}
