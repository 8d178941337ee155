/*
 * An observable value that has a name.
 */
package de.brilaro.core.beans.property;

public interface Property<T> extends ObservableValue<T> {

	String getName();
}
