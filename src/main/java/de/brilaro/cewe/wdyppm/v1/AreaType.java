/*
 * The two kinds of area content, image and text.
 */
package de.brilaro.cewe.wdyppm.v1;

public enum AreaType {
	Image, Text
}
