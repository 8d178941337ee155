/*
 * An empty class with no fields or methods.
 */
package de.brilaro.cewe.wdyppm.v1.border;

public class BorderSettings {
}
