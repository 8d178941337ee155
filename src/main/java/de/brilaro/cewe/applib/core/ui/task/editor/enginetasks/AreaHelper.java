package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks;

import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.wdyppm.v1.Area;

public class AreaHelper {
	public static AreaHelper CreateWithoutProject() {
		throw new UnsupportedOperationException("missing");
	}

	public static AreaHelper CreateWithProject(CWProject<?> project) {
		throw new UnsupportedOperationException("missing");
	}

	public void clearAllIssueFlags(Area area) {
		throw new UnsupportedOperationException("missing");
	}
}
