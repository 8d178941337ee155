/*
 * Base for editor screens that work on one project. When opened without a project, it picks up the
 * one kept in the controller's last state, and it saves whichever one it ends up with. Ordering
 * checks and repairs the project on a background thread, and leaving the screen saves it in the
 * background, with results handled on the main thread through Exec.inMain. Subclasses supply the
 * saving, the preview engine and the project manager.
 */
package de.brilaro.cewe.applib.core.ui.task;

import android.content.pm.ActivityInfo;
import android.view.View;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;
import de.brilaro.cewe.applib.core.utils.UtilProject;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.check.issues.base.Issue;
import de.brilaro.cewe.resources.ArticleProvider;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

import std.None;
import std.Result;
import std.concurrent.Exec;
import std.concurrent.Task;
import std.datasource.DSErr;

public abstract class AbsUIS_Editor<C extends UIController<?>, A extends WDYActivity, D extends ProjectDocument> extends AbsUIS<C, A> {
	/**
	 * Views added through addExtraView are tracked here and also added to this screen's view tree.
	 */
	protected List<View> mExtraViews = new ArrayList<>();
	private CWProject<D> mProject;
	private boolean mSilentSaveOnExit;
	private int mPreviewWidth;
	private int mPreviewHeight;

	public AbsUIS_Editor(C controller, String name, CWProject project, View... indicator) throws SwitchingException {
		super(controller, name, indicator);
		// An editor opened again without a project (going back to it) goes on with the last one's.
		Map<String, Object> last = controller.popLastState(this);
		// Example: given a project, it wins; given null and a stored map, the map's project is
		// taken; with neither, the project stays null.
		mProject = project != null || last == null ? project : (CWProject) last.get("project");
		// The chosen project, null included, is stored again, so the next opening can find it.
		controller.pushLastState(this, Collections.singletonMap("project", mProject));
	}

	public CWProject<D> getProject() {
		return mProject;
	}

	public void setProject(CWProject project) {
		mProject = project;
	}

	public void addExtraView(View v) {
		mExtraViews.add(v);
		addView(v);
	}

	public void removeExtraView(View v) {
		mExtraViews.remove(v);
		removeView(v);
	}

	public void setSilentSaveOnExit(boolean silent) {
		mSilentSaveOnExit = silent;
	}

	// Checks and repairs the project off the main thread, then goes on with onCheckSuccess or, if critical
	// issues are left, onIssuesAction.
	public void order(CWProject project) {
		ArticleProvider manuals = getCEWE().getModule(CWMResources.class).getFactory().getArticleProvider();
		// check runs against the article provider and its result goes to repair, both on a
		// background thread. An empty list then leads to onCheckSuccess on the main thread.
		Task.create(Exec.inBackground(), () -> project.repair(project.check(manuals, null))).whenDone(Exec.inMain(), issues -> {
			if (issues.isEmpty()) {
				onCheckSuccess(project);
			} else {
				onIssuesAction(issues);
			}
			// Hands the list on unchanged.
			return issues;
		});
	}

	public void setPreviewSize(int width, int height) {
		mPreviewWidth = width;
		mPreviewHeight = height;
	}

	protected void onCheckSuccess(CWProject<D> project) {
		// By default a checked project goes straight into the cart.
		UtilProject.addProjectToCart(getContext(), project);
	}

	protected abstract IProductPreviewEngine getProductPreviewEngine();
	protected abstract CWProject getProjectManager();

	protected abstract Result<None, DSErr> doSave(CWProject.SafeKind safeKind) throws InterruptedException;

	// An editor shows the issues' places; this one only reports them.
	protected void onIssuesAction(List<Issue> issues) {
		LoggerFactory.getLogger(getClass()).warn("project issues: " + issues);
	}

	// Leaving saves off the main thread; the switch goes on once the project is written.
	protected boolean releasePriorStateChange(Runnable onCompleted) {
		// When this returns false, onCompleted is never run; when it returns true, onCompleted
		// runs later on the main thread.
		if (!needsSave()) {
			return false;
		}
		Task.create(Exec.inBackground(), () -> {
			try {
				// A silent exit saves as Auto, any other exit as User.
				return doSave(mSilentSaveOnExit ? CWProject.SafeKind.Auto : CWProject.SafeKind.User).logErr();
			} catch (InterruptedException | RuntimeException e) {
				LoggerFactory.getLogger(getClass()).error("save on exit failed", e);
				// An exception becomes a null result, so the switch still completes.
				return null;
			}
		}).whenDone(Exec.inMain(), r -> {
			// Runs on the main thread after the save, even when the save failed or threw.
			onCompleted.run();
			return r;
		});
		return true;
	}

	public int getScreenOrientation() {
		// Editors set no orientation of their own by default.
		return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}

	protected boolean needsSave() {
		// An editor without a project, or whose project has no model, leaves without saving.
		return mProject != null && mProject.getModel().isPresent();
	}
}
