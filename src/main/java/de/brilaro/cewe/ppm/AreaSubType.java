/*
 * Three fixed subtypes an area can carry; no behaviour is attached here.
 */
package de.brilaro.cewe.ppm;

public enum AreaSubType {
	QR_CODE_FOR_VIDEO_STORAGE, KEEP_OUT_ZONE, FIXED_CONTENT_SWAPPABLE
}
