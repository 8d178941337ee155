/*
 * Makes a CWProject whose model is a fresh, empty ProjectDocumentBook whenever the base class
 * creates one.
 */
package de.brilaro.cewe.book;

import de.brilaro.cewe.project.CWProject;

public class CWProjectBook extends CWProject<ProjectDocumentBook> {
	@Override
	protected ProjectDocumentBook createModel() {
		return new ProjectDocumentBook();
	}
}
