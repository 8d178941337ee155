/*
 * The side and trim categories that PlaneType constants combine and test with is.
 */
package de.brilaro.cewe.wdyppm.v1;

public enum PlaneCategory {
	FULL, LEFT, RIGHT, SPINE, CUT, BLEED, SAFE
}
