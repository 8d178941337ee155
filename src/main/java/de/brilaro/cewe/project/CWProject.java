package de.brilaro.cewe.project;

import de.brilaro.android.sourcemanager.SM;
import de.brilaro.cewe.project.check.issues.base.Issue;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.core.concurrent.Forked;
import de.brilaro.projectmanager.meta.DTProjectStatus.ProjectStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import std.None;
import std.Optional;
import std.Result;
import std.datasource.DSErr;
import std.datasource.DataSource;
import std.datasource.DataSourcePool;
import std.datasource.Tx;
import std.datasource.implementations.DataSourceFolder;

// A project folder of the workspace: project.json holds the kind, title, status and the document model.
public abstract class CWProject<D extends ProjectDocument> {
	public enum SafeKind {
		Auto, User
	}

	static final String FILE = "project.json";

	private DataSourceFolder mData;
	private DataSourcePool mPool;
	private String mTitle;
	private ProjectStatus mStatus;
	private D mModel;

	// The empty model of this kind, filled when the project is loaded.
	protected abstract D createModel();

	void init(File dir, String title, ProjectStatus status) {
		mData = new DataSourceFolder("prj-" + dir.getName(), dir);
		mTitle = title;
		mStatus = status;
	}

	void read(File dir, JSONObject o) throws JSONException {
		init(dir, o.getString("title"), ProjectStatus.valueOf(o.getString("status")));
		JSONObject m = o.optJSONObject("model");
		if (m != null) {
			mModel = createModel();
			mModel.readJSON(m);
		}
	}

	synchronized Result<None, DSErr> write() {
		try {
			JSONObject o = new JSONObject().put("kind", getClass().getName()).put("title", mTitle).put("status", mStatus);
			if (mModel != null) {
				synchronized (mModel) {
					o.put("model", mModel.toJSON());
				}
			}
			Files.write(new File(mData.getRoot(), FILE).toPath(), o.toString().getBytes(StandardCharsets.UTF_8));
			return Result.none();
		} catch (IOException | JSONException e) {
			return Result.err(new DSErr(DSErr.DSErrType.ChannelError, getId(), e));
		}
	}

	public String getId() {
		return mData.getRoot().getName();
	}

	public String getDisplayName() {
		return mTitle;
	}

	public String getProjectModelKind() {
		throw new UnsupportedOperationException("missing");
	}

	public ProjectStatus getStatus() {
		return mStatus;
	}

	// Stored at once, with the current model.
	public void updateStatus(ProjectStatus status) {
		mStatus = status;
		write().logErr();
	}

	public Optional<D> getModel() {
		return Optional.ofNullable(mModel);
	}

	protected void setModel(D model) {
		mModel = model;
	}

	// The device's sources plus the project's own folder.
	public synchronized DataSourcePool getDSPool() {
		if (mPool == null) {
			mPool = DataSourcePool.merge(SM.get().getDataSourcePool()).add(mData);
		}
		return mPool;
	}

	public DataSource<?, ?> getData() {
		return mData;
	}

	public List<Integer> getArticleIds() {
		return Collections.singletonList(mModel.getArticleIdAsInt());
	}

	// Writes project.json, then runs writer (may be null) in one transaction of the project's data source.
	public Result<None, DSErr> save(SafeKind kind, Function<Tx, Result<None, DSErr>> writer) throws InterruptedException {
		Result<None, DSErr> r = write();
		return writer == null || r.hasErr() ? r : mData.execute(DataSource.IsolationLevel.Default, writer);
	}

	public void asyncSave(SafeKind kind) {
		Forked.fork(() -> save(kind, null).logErr());
	}

	public List<Issue> check(Object options, Object progress) {
		throw new UnsupportedOperationException("missing");
	}

	public List<Issue> repair(List<Issue> issues) {
		throw new UnsupportedOperationException("missing");
	}
}
