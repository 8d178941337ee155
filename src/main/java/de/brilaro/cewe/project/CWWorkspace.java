package de.brilaro.cewe.project;

import de.brilaro.projectmanager.meta.DTProjectStatus;

import std.Result;
import std.concurrent.Task;
import std.datasource.DSErr;
import std.datasource.DataSource;

public class CWWorkspace {
	public Result<CWProject, DSErr> load(String projectId) {
		throw new UnsupportedOperationException("missing");
	}

	public Result<CWProject, DSErr> create(Class<? extends CWProject> kind, String title, DTProjectStatus.ProjectStatus status) {
		throw new UnsupportedOperationException("missing");
	}

	public void remove(String projectId) {
		throw new UnsupportedOperationException("missing");
	}

	public Task<Result<DataSource<?, ?>, DSErr>> getIndexAsync() {
		throw new UnsupportedOperationException("missing");
	}
}
