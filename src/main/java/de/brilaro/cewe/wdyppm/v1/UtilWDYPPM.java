/*
 * A holder class for the Orientation enum and its three values.
 */
package de.brilaro.cewe.wdyppm.v1;

public class UtilWDYPPM {
	public enum Orientation {
		PORTRAIT, LANDSCAPE, SQUARE
	}
}
