/*
 * Screen that lists the workspace's projects and opens the tapped one. The constructor first sets
 * the action bar's up action, then loads the project list synchronously through listProjects and
 * shows it through an AdapterPageWorkspace in a ListView of full size. A tap hands the project to
 * the controller as the argument of a forward state switch.
 */
package de.brilaro.cewe.applib.core.ui.task.workspace;

import android.widget.ListView;

import de.brilaro.android.core.app2.WDYActivity;
import de.brilaro.android.core.ui.lifecycle.SwitchingException;
import de.brilaro.android.core.ui.lifecycle.UIStates;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.AbsUIS;
import de.brilaro.cewe.applib.core.service.projects.ServiceProjects;
import de.brilaro.cewe.cewepure.R;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.project.CWWorkspace;
import de.brilaro.projectmanager.meta.DTProjectStatus;

import java.util.ArrayList;
import java.util.List;

import std.Result;
import std.datasource.DS;
import std.datasource.DSErr;
import std.datasource.DTO;
import std.datasource.DataSource;
import std.datasource.abstractions.dao.DTId;
import std.datasource.abstractions.dao.Id;

// The project manager: the workspace's projects (not the hidden ones still in creation); a tap opens one.
public class UIS_Workspace<C extends UIController<?>, A extends WDYActivity> extends AbsUIS<C, A> {
	private final ListView mList;

	public UIS_Workspace(C controller, ServiceProjects serviceProjects) throws SwitchingException {
		super(controller, "workspace");
		UIController.CWActionbarConfigurator conf = getActionbarConfigurator();
		conf.setHierarchyUpAction(R.string.workspace_title, item -> goBackUpAction());
		conf.apply();

		AdapterPageWorkspace adapter = new AdapterPageWorkspace(getContext(), listProjects(serviceProjects.getWorkspace()));
		mList = new ListView(getContext());
		mList.setAdapter(adapter);
		mList.setOnItemClickListener((parent, view, position, id) -> {
			// Taps made while a state switch is not allowed are ignored.
			if (isStateSwitchAllowed()) {
				controller.switchToUIState(UIStates.UIDirection.Forward, adapter.getItem(position));
			}
		});
		addView(mList);
	}

	private static List<CWProject<?>> listProjects(CWWorkspace workspace) {
		List<CWProject<?>> projects = new ArrayList<>();
		// Blocks until the workspace index is available.
		DataSource<?, ?> index = workspace.getIndexAsync().await().get();
		// The last segment of each listed entry's id is the name passed to workspace.load.
		for (DTO dto : DS.list(index, Id.createEmpty(index.getId())).get()) {
			Result<CWProject, DSErr> p = workspace.load(dto.get(DTId.class, null).getLastSegment());
			// Projects that fail to load are skipped without notice, as are projects with Hidden
			// status; the order follows the index listing.
			if (p.isOk() && p.get().getStatus() != DTProjectStatus.ProjectStatus.Hidden) {
				projects.add(p.get());
			}
		}
		return projects;
	}

	/**
	 * Returns false for every runnable and does not run it.
	 */
	protected boolean releasePriorStateChange(Runnable r) {
		return false;
	}

	public void onLayout(boolean c, int l, int t, int r, int b) {
		mList.layout(0, 0, r - l, b - t);
	}

	public void onMeasure(int w, int h) {
		mList.measure(w, h);
	}
}
