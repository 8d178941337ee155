package de.brilaro.cewe.book;

import de.brilaro.cewe.project.CWProject;
import de.brilaro.projectmanager.meta.DTProjectStatus;

public class CWProjectBook extends CWProject<ProjectDocumentBook> {
	public void updateStatus(DTProjectStatus.ProjectStatus status) {
		throw new UnsupportedOperationException("missing");
	}

	public void asyncSave(SafeKind kind) {
		throw new UnsupportedOperationException("missing");
	}
}
