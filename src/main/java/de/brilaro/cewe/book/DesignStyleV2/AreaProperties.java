/*
 * Applies a design style's ruleset to the text of one HTML area. BookEditor.setDesignStyle calls
 * it for each text area of every half page.
 */
package de.brilaro.cewe.book.DesignStyleV2;

import de.brilaro.cewe.book.DesignStyleV2.exceptions.ApplicationException;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.resources.designstyle.V2.model.Ruleset;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;

import std.datasource.DataSourcePool;

public class AreaProperties {
	/**
	 * Built once per style application and shared by every text area it styles.
	 */
	public static class AreaPropertiesRuntimeData {
		private final DataSourcePool mPool;

		public AreaPropertiesRuntimeData(DataSourcePool pool) {
			mPool = pool;
		}
	}

	// The text gets the style's font and colour, on the page's background colour.
	public static void applyTextProperties(AreaPropertiesRuntimeData data, ProjectDocumentBook document, Ruleset ruleset, AreaHtml area) throws InterruptedException, ApplicationException {
		// Overwrites font, text colour and background on every call, so hand-set text formatting
		// is reset whenever a style is applied.
		area.setFont(ruleset.getFont());
		area.setTextColor(ruleset.getTextColor());
		area.setBackgroundColor(ruleset.getBackgroundColor());
	}
}
