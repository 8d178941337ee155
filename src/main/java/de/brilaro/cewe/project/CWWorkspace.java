package de.brilaro.cewe.project;

import de.brilaro.projectmanager.meta.DTProjectStatus;

import java.io.File;

import std.Result;
import std.concurrent.Task;
import std.datasource.DSErr;
import std.datasource.DataSource;

// A folder of projects: each project lives under <folder>/<project id>.
public class CWWorkspace {
	private final File mDir;

	public CWWorkspace(File dir) {
		mDir = dir;
		mDir.mkdirs();
	}

	public Result<CWProject, DSErr> load(String projectId) {
		throw new UnsupportedOperationException("missing");
	}

	public Result<CWProject, DSErr> create(Class<? extends CWProject> kind, String title, DTProjectStatus.ProjectStatus status) {
		throw new UnsupportedOperationException("missing");
	}

	public void remove(String projectId) {
		delete(new File(mDir, projectId));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	public Task<Result<DataSource<?, ?>, DSErr>> getIndexAsync() {
		throw new UnsupportedOperationException("missing");
	}
}
