/*
 * An area utility built only through its two factory methods, with or without a CWProject, which
 * getProject returns. clearAllIssueFlags resets an area's markers: every AreaFlag is set to false
 * and the marker state is changed to null.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks;

import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.Markers;

public class AreaHelper {
	private final CWProject<?> mProject;

	private AreaHelper(CWProject<?> project) {
		mProject = project;
	}

	public CWProject<?> getProject() {
		return mProject;
	}

	/**
	 * getProject then returns null.
	 */
	public static AreaHelper CreateWithoutProject() {
		return new AreaHelper(null);
	}

	public static AreaHelper CreateWithProject(CWProject<?> project) {
		return new AreaHelper(project);
	}

	public void clearAllIssueFlags(Area area) {
		for (Markers.AreaFlag f : Markers.AreaFlag.values()) {
			area.getMarkerHelper().setAreaFlag(f, false);
		}
		area.getMarkerHelper().changeStateTo(null);
	}
}
