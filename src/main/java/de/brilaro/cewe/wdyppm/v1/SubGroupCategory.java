package de.brilaro.cewe.wdyppm.v1;

/**
 * The two categories that a SubGroupId carries and compares in equals.
 */
public enum SubGroupCategory {
	EDITABLE, FIXED
}
