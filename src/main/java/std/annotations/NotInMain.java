/*
 * Marker annotation for methods only, kept in class files but not visible at run time.
 */
package std.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface NotInMain {
}
