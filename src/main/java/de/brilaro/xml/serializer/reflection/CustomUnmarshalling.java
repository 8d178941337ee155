/*
 * Interface with no methods that only nests UnmarshallingException, a checked exception carrying a
 * message and a cause.
 */
package de.brilaro.xml.serializer.reflection;

public interface CustomUnmarshalling {

	class UnmarshallingException extends Exception {

		public UnmarshallingException(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
