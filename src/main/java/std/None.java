/*
 * Empty marker type used as the value of a Result that carries no data, as in Result.none.
 */
package std;

public final class None {
}
