/*
 * Consumer of one value with no result and no declared checked exceptions.
 */
package std;

public interface Procedure<T> {
	void apply(T value);
}
