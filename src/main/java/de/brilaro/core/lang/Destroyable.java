/*
 * Declares destroy, which may throw any exception, and a query for whether it happened.
 */
package de.brilaro.core.lang;

public interface Destroyable {

	void destroy() throws Exception;

	boolean isDestroyed();
}
