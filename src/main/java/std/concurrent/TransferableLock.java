/*
 * Declares a class with no members, so its instances carry no state.
 */
package std.concurrent;

public class TransferableLock {
}
