/*
 * Static helper that shows one alert dialog listing a project's issues under its display name.
 */
package de.brilaro.cewe.applib.core.ui.task.prjcheck;

import android.app.AlertDialog;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.check.issues.base.Issue;

import java.util.List;

import std.Procedure;

public final class ProjectCheckDialogPPM {
	private ProjectCheckDialogPPM() {
	}

	// Lists the issues: OK goes to correct them, cancel gives up; leaving the dialog otherwise checks again.
	public static void showIssues(UIController<?> controller, CWProject project, List<Issue> issues, Procedure<List<Issue>> recheck, Runnable onCorrect, Runnable onCorrectionFail) {
		StringBuilder text = new StringBuilder(project.getDisplayName());
		for (Issue i : issues) {
			// Each issue adds a line of its class's simple name and group id, e.g. two issues give
			// three lines with the name.
			text.append('\n').append(i.getClass().getSimpleName()).append(' ').append(i.getGroupId());
		}
		// The buttons dismiss without cancelling, so the recheck with the same issue list runs
		// only on back or a touch outside.
		new AlertDialog.Builder(controller.getContext()).setMessage(text)
				.setPositiveButton(android.R.string.ok, (d, w) -> onCorrect.run())
				.setNegativeButton(android.R.string.cancel, (d, w) -> onCorrectionFail.run())
				.setOnCancelListener(d -> recheck.apply(issues)).show();
	}
}
