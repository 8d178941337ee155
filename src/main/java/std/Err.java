/*
 * Base for error values that can be turned into an Exception; Lang and Result read causes through
 * asException.
 */
package std;

public abstract class Err<T> {
	public abstract Exception asException();
}
