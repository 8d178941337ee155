/*
 * An unchecked exception with neither message nor cause.
 */
package de.brilaro.core.lang;

public class OutOfMemoryRuntimeException extends RuntimeException {
}
