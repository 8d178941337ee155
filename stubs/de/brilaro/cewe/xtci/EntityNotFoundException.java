// Stand-in for the order server's client library (no server here).
package de.brilaro.cewe.xtci;

public class EntityNotFoundException extends Exception {
	public EntityNotFoundException(String message) {
		super(message);
	}
}
