/*
 * Base for a stored project: a folder whose project.json records the concrete class, title, status
 * and, optionally, the model as JSON. CWWorkspace creates or loads an instance and calls init or
 * read first, because only they set the data source, title and status. write serializes the whole
 * state at once, and updateStatus, save and asyncSave all go through it. check walks the model for
 * image and empty-page issues; repair strips areas off the page and keeps the critical issues.
 */
package de.brilaro.cewe.project;

import com.brilaro.wdg.RectF;

import de.brilaro.android.sourcemanager.SM;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.cart.UtilCheck;
import de.brilaro.cewe.project.check.issues.ImageIssue;
import de.brilaro.cewe.project.check.issues.PageEmptyIssue;
import de.brilaro.cewe.project.check.issues.base.Issue;
import de.brilaro.cewe.resources.provider.constructionmanualsprovider.ConstructionManualsProvider;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.Plane;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.wdyppm.v1.SubGroupCategory;
import de.brilaro.cewe.xtci.EntityNotFoundException;
import de.brilaro.core.concurrent.Forked;
import de.brilaro.projectmanager.Scrapers;
import de.brilaro.projectmanager.meta.DTProjectStatus.ProjectStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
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

	/**
	 * Set only by init; getId and every file access need it, so using the project before init
	 * throws NullPointerException.
	 */
	private DataSourceFolder mData;
	/**
	 * Built on first use by getDSPool and reused afterwards.
	 */
	private DataSourcePool mPool;
	private String mTitle;
	private ProjectStatus mStatus;
	/**
	 * Null when project.json has no model; getModel wraps that case, but getArticleIds, check and
	 * repair use the field directly and throw NullPointerException.
	 */
	private D mModel;

	// The empty model of this kind, filled when the project is loaded.
	protected abstract D createModel();

	void init(File dir, String title, ProjectStatus status) {
		// The folder name doubles as the project id that getId returns.
		mData = new DataSourceFolder("prj-" + dir.getName(), dir);
		mTitle = title;
		mStatus = status;
	}

	void read(File dir, JSONObject o) throws JSONException {
		// The status text must match a ProjectStatus constant exactly, else valueOf throws
		// IllegalArgumentException.
		init(dir, o.getString("title"), ProjectStatus.valueOf(o.getString("status")));
		JSONObject m = o.optJSONObject("model");
		// Without a model key the model stays null rather than becoming an empty createModel().
		if (m != null) {
			mModel = createModel();
			mModel.readJSON(m);
		}
	}

	/**
	 * Serializes the model under the model's own lock; code that edits the model must hold that
	 * lock for the snapshot to be consistent.
	 */
	synchronized Result<None, DSErr> write() {
		try {
			// kind is the full class name that CWWorkspace.load instantiates by reflection, so
			// renaming or moving a subclass makes existing projects of that kind unloadable.
			JSONObject o = new JSONObject().put("kind", getClass().getName()).put("title", mTitle).put("status", mStatus);
			if (mModel != null) {
				synchronized (mModel) {
					o.put("model", mModel.toJSON());
				}
			}
			// Overwrites project.json in one call; an IOException or JSONException becomes a
			// ChannelError carrying this project's id.
			Files.write(new File(mData.getRoot(), FILE).toPath(), o.toString().getBytes(StandardCharsets.UTF_8));
			return Result.none();
		} catch (IOException | JSONException e) {
			return Result.err(new DSErr(DSErr.DSErrType.ChannelError, getId(), e));
		}
	}

	public String getId() {
		return mData.getRoot().getName();
	}

	// The name the book's spine text gave it, else its title.
	public String getDisplayName() {
		try {
			File f = new File(mData.getRoot(), Scrapers.NAME);
			// A missing file reports length 0, so a missing or empty name file falls back to the
			// title without an exception.
			return f.length() > 0 ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : mTitle;
		} catch (IOException e) {
			return mTitle;
		}
	}

	// "cw" + the kind's name, e.g. CWProjectPureBook -> "cwpurebook".
	public String getProjectModelKind() {
		// Cuts off the first nine characters, the length of CWProject, so subclass names must
		// start with that prefix.
		return "cw" + getClass().getSimpleName().substring("CWProject".length()).toLowerCase(Locale.ROOT);
	}

	public ProjectStatus getStatus() {
		return mStatus;
	}

	// Stored at once, with the current model.
	public void updateStatus(ProjectStatus status) {
		mStatus = status;
		// The new status stays in memory even if the write fails; the error is only logged.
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
			// Synchronized, so two first callers cannot build two pools.
			mPool = DataSourcePool.merge(SM.get().getDataSourcePool()).add(mData);
		}
		return mPool;
	}

	public DataSource<?, ?> getData() {
		return mData;
	}

	public List<Integer> getArticleIds() {
		// Always a list of exactly one id.
		return Collections.singletonList(mModel.getArticleIdAsInt());
	}

	// Writes project.json, then runs writer (may be null) in one transaction of the project's data source.
	public Result<None, DSErr> save(SafeKind kind, Function<Tx, Result<None, DSErr>> writer) throws InterruptedException {
		Result<None, DSErr> r = write();
		// project.json is written first; if that fails, writer never runs and the write error is
		// returned, otherwise writer's own result is.
		return writer == null || r.hasErr() ? r : mData.execute(DataSource.IsolationLevel.Default, writer);
	}

	public void asyncSave(SafeKind kind) {
		// Runs on another thread; the caller gets no result and failures are only logged.
		Forked.fork(() -> save(kind, null).logErr());
	}

	// The order checks: each photo readable, not too large and (a warning) sharp enough for the article's
	// construction manual (options, if one is given); then a left or right page whose editable photo areas are all
	// empty is an empty page.
	public List<Issue> check(Object options, Object progress) {
		// Any other options value, null included, gets a provider that throws
		// EntityNotFoundException for every id asked.
		ConstructionManualsProvider cm = options instanceof ConstructionManualsProvider ? (ConstructionManualsProvider) options : id -> {
			throw new EntityNotFoundException("no construction manual for " + id);
		};
		List<Issue> issues = new ArrayList<>();
		for (CWProjectScrubResult<CWPrjCheckResult> r : UtilCheck.checkImages(getDSPool(), mModel, cm)) {
			issues.add(new ImageIssue(r.getResult()));
		}
		for (Group g : mModel.getGroups()) {
			// Only left and right page planes are checked.
			for (Plane p : g.filterPlanes(t -> t == PlaneType.LeftPageCut || t == PlaneType.RightPageCut)) {
				RectF bounds = mModel.getPlaneBounds(g.getId(), p.getId());
				int editable = 0, empty = 0;
				for (Area a : g.getSortedAreas()) {
					// An area counts only if it holds an image, sits in an editable subgroup and
					// lies within the page's bounds.
					if (a.hasAbstraction(AreaImage.class) && a.getParentSubGroup().getId().is(SubGroupCategory.EDITABLE) && BookEditor.isAreaInPlane(a, bounds)) {
						editable++;
						empty += a.getAbstraction(AreaImage.class).isEmpty() ? 1 : 0;
					}
				}
				// editable > 0 keeps pages without editable photo areas from being reported; 3
				// editable and 3 empty gives an issue, 3 editable and 2 empty gives none.
				if (editable > 0 && empty == editable) {
					issues.add(new PageEmptyIssue(g, p));
				}
			}
		}
		return issues;
	}

	// Removes the areas off the printed page; warnings are accepted, the critical issues are left to the user.
	public List<Issue> repair(List<Issue> issues) {
		// Changes the model in place; nothing here saves it.
		UtilCheck.removeAllAreasNotVisible(mModel);
		List<Issue> left = new ArrayList<>();
		for (Issue i : issues) {
			// Warnings are dropped, and critical issues keep their input order.
			if (i.isCritical()) {
				left.add(i);
			}
		}
		return left;
	}
}
