/*
 * A property that reports the class of its value.
 */
package de.brilaro.core.beans.property;

public interface PropertyTyped<T> extends Property<T> {

	Class<T> getType();
}
