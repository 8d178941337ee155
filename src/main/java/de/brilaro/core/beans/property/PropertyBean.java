/*
 * An object that lists its own properties.
 */
package de.brilaro.core.beans.property;

import java.util.List;

public interface PropertyBean {

	List<Property<?>> getProperties();
}
