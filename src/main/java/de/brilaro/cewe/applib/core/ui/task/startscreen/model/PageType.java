/*
 * An enum with a single page type, POSTCARD.
 */
package de.brilaro.cewe.applib.core.ui.task.startscreen.model;

public enum PageType {
	POSTCARD
}
