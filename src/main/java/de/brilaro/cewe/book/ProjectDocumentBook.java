package de.brilaro.cewe.book;

import de.brilaro.cewe.wdyppm.v1.EditorSettings;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

public class ProjectDocumentBook extends ProjectDocument {
	public static ProjectDocumentBook createCopy(ProjectDocumentBook document) {
		throw new UnsupportedOperationException("missing");
	}

	public EditorSettings getEditorSettings() {
		throw new UnsupportedOperationException("missing");
	}
}
