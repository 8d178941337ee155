/*
 * Interface with a single boolean check, isOk.
 */
package std.datasource.abstractions.ds;

public interface DSRemote {
	boolean isOk();
}
