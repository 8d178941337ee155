/*
 * Manages project folders under one directory. load reads project.json and rebuilds the project
 * through the class named in it. create makes a folder with a random UUID name and writes a fresh
 * project.json into it. remove deletes a folder recursively. Load and write failures come back as
 * DSErr results; only create's reflection failures are thrown.
 */
package de.brilaro.cewe.project;

import de.brilaro.projectmanager.meta.DTProjectStatus;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.UUID;

import std.Result;
import std.concurrent.Task;
import std.datasource.DSErr;
import std.datasource.DataSource;
import std.datasource.implementations.DataSourceFolder;

// A folder of projects: each project lives under <folder>/<project id>.
public class CWWorkspace {
	private final File mDir;

	public CWWorkspace(File dir) {
		mDir = dir;
		// Creates the directory if it is missing; the boolean result is ignored.
		mDir.mkdirs();
	}

	public Result<CWProject, DSErr> load(String projectId) {
		File dir = new File(mDir, projectId);
		try {
			JSONObject o = new JSONObject(new String(Files.readAllBytes(new File(dir, CWProject.FILE).toPath()), StandardCharsets.UTF_8));
			// The stored class needs an accessible no-argument constructor; a failure here, or bad
			// JSON, or an unknown class, becomes CorruptedData.
			CWProject p = (CWProject) Class.forName(o.getString("kind")).getDeclaredConstructor().newInstance();
			p.read(dir, o);
			return Result.ok(p);
		} catch (NoSuchFileException e) {
			return Result.err(new DSErr(DSErr.DSErrType.ResourceNotFound, projectId));
		} catch (Exception e) {
			return Result.err(new DSErr(DSErr.DSErrType.CorruptedData, projectId, e));
		}
	}

	public Result<CWProject, DSErr> create(Class<? extends CWProject> kind, String title, DTProjectStatus.ProjectStatus status) throws ReflectiveOperationException {
		CWProject p = kind.getDeclaredConstructor().newInstance();
		File dir = new File(mDir, UUID.randomUUID().toString());
		dir.mkdirs();
		p.init(dir, title, status);
		Result<?, DSErr> r = p.write();
		return r.isOk() ? Result.ok(p) : Result.err(r.getErr());
	}

	public void remove(String projectId) {
		delete(new File(mDir, projectId));
	}

	private static void delete(File f) {
		// listFiles returns null for a plain file, which ends the recursion.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	// One entry per project folder; its id's last segment is the project id.
	public Task<Result<DataSource<?, ?>, DSErr>> getIndexAsync() {
		return Task.create(Result.ok(new DataSourceFolder("workspace", mDir)));
	}
}
