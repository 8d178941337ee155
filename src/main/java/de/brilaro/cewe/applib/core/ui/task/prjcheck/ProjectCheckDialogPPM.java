package de.brilaro.cewe.applib.core.ui.task.prjcheck;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.check.issues.base.Issue;

import java.util.List;

import std.Procedure;

public final class ProjectCheckDialogPPM {
	private ProjectCheckDialogPPM() {
	}

	public static void showIssues(UIController<?> controller, CWProject project, List<Issue> issues, Procedure<List<Issue>> recheck, Runnable onCorrect, Runnable onCorrectionFail) {
		throw new UnsupportedOperationException("missing");
	}
}
