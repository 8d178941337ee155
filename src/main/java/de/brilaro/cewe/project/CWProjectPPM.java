/*
 * Project kind whose model is a plain ProjectDocument, created empty for loading.
 */
package de.brilaro.cewe.project;

import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

public class CWProjectPPM extends CWProject<ProjectDocument> {
	@Override
	protected ProjectDocument createModel() {
		return new ProjectDocument();
	}
}
