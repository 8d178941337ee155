/*
 * The page orientations a design style can list; the names must match the JSON exactly.
 */
package de.brilaro.cewe.resources.designstyle.V2.model;

public enum OrientationEnum {
    SQUARE, PORTRAIT, LANDSCAPE
}
