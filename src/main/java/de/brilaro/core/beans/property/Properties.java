/*
 * A named collection of typed properties that can be looked up, listed, added, removed, and read
 * as a value of a given type.
 */
package de.brilaro.core.beans.property;

import java.util.List;

public interface Properties extends Iterable<PropertyTyped<?>> {

	PropertyTyped<?> getProperty(String name);

	List<PropertyTyped<?>> asList();

	void putProperty(PropertyTyped<?> prop);

	PropertyTyped<?> removeProperty(String name);

	<T> T getPropertyValue(String name, Class<T> type);
}
