/*
 * Single-method interface for objects that are ended by a destroy call.
 */
package std;

public interface Destroyable {
	void destroy();
}
