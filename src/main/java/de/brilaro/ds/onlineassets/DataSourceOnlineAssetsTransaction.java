/*
 * Declares only the nested enum of preview orientations: Portrait, Landscape and Square.
 */
package de.brilaro.ds.onlineassets;

public class DataSourceOnlineAssetsTransaction {

	public enum PreviewOrientation {
		Portrait, Landscape, Square
	}
}
