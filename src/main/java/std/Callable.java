/*
 * Value producer whose call declares no checked exceptions, unlike java.util.concurrent.Callable.
 */
package std;

public interface Callable<V> {
	V call();
}
