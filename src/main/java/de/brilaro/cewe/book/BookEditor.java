/*
 * Wraps one book document and its project for editing. It exposes the document's groups and page
 * counts, loads the design style when needed, and applies a style to every half page. Applying a
 * style picks the ruleset matching each page's shape, stores that page's background and restyles
 * the text areas inside the page. Instances come from edit, whose constructor also adds the
 * resources' download data source to the project's pool.
 */
package de.brilaro.cewe.book;

import com.brilaro.wdg.RectF;

import de.brilaro.cewe.book.DesignStyleV2.AreaProperties;
import de.brilaro.cewe.book.DesignStyleV2.AreaProperties.AreaPropertiesRuntimeData;
import de.brilaro.cewe.book.DesignStyleV2.PageProperties;
import de.brilaro.cewe.book.ProjectDocumentBook.PageBackground;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.designstyle.V2.model.Orientation;
import de.brilaro.cewe.resources.designstyle.V2.model.Ruleset;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;

import java.util.ArrayList;
import java.util.List;

import std.datasource.DataSourcePool;

public class BookEditor {
	private final CWResources mResources;
	private final ProjectDocumentBook mDocument;
	private final CWProjectBook mProject;

	private BookEditor(CWResources resources, ProjectDocumentBook document, CWProjectBook project) {
		mResources = resources;
		mDocument = document;
		mProject = project;
		// the page backgrounds ("cw") are read through the project's pool
		project.getDSPool().add(resources.getDlcManager().getDataSource());
	}

	public static BookEditor edit(CWResources resources, ProjectDocumentBook document, CWProjectBook project) {
		return new BookEditor(resources, document, project);
	}

	// An area belongs to the plane its centre lies in.
	public static boolean isAreaInPlane(Area area, RectF planeBounds) {
		// Uses the area's centre against half-open bounds, so an area straddling two planes counts
		// for only one of them. Example: a centre at x 100 lies in [100, 200) but not in [0, 100).
		float x = area.getLeft() + area.getWidth() / 2;
		float y = area.getTop() + area.getHeight() / 2;
		return x >= planeBounds.left && x < planeBounds.right && y >= planeBounds.top && y < planeBounds.bottom;
	}

	public ProjectDocumentBook getDocument() {
		return mDocument;
	}

	public CWResources getResources() {
		return mResources;
	}

	public DataSourcePool getDSPool() {
		return mProject.getDSPool();
	}

	// The document keeps its groups in display order: the cover, then the double pages.
	public List<Group> getGroups(boolean displayOrder) {
		return mDocument.getGroups();
	}

	public List<GroupId> getGroupIDs() {
		List<GroupId> ids = new ArrayList<>();
		for (Group g : mDocument.getGroups()) {
			ids.add(g.getId());
		}
		return ids;
	}

	/**
	 * Needs at least one group; the last group is returned even when it is the cover.
	 */
	public GroupId getLastDoublePage() {
		List<Group> groups = mDocument.getGroups();
		return groups.get(groups.size() - 1).getId();
	}

	// Every group after the cover is a double page.
	public int getSinglePages() {
		// Example: a cover plus 12 double pages gives 24; the cover's two halves are not counted.
		return 2 * (mDocument.getGroups().size() - 1);
	}

	// A reloaded book knows only its style's id; the style is loaded through the DLCManager then.
	public DesignStyleV2 getDesignStyle() {
		// The loaded style is stored back into the document, so later calls skip the download. A
		// download failure is rethrown unchecked. With neither a style nor an id, null is
		// returned.
		DesignStyleV2 style = mDocument.getDesignStyle();
		if (style == null && mDocument.getDesignStyleId() != null) {
			try {
				style = mResources.getDlcManager().getDesignStyle(mDocument.getDesignStyleId());
			} catch (DLCManager.DLCManagerException e) {
				throw new IllegalStateException(e);
			}
			mDocument.setDesignStyle(style);
		}
		return style;
	}

	// Lays every half page out in the style: the page background of its ruleset, and the text
	// properties on the page's text areas.
	public void setDesignStyle(DesignStyleV2 style) throws Exception {
		// Stored first, so the document carries the new style even if a later half page throws.
		mDocument.setDesignStyle(style);
		// One runtime data object, wrapping the project's pool, serves every text area.
		AreaPropertiesRuntimeData data = new AreaPropertiesRuntimeData(getDSPool());
		List<Group> groups = mDocument.getGroups();
		// p walks the half pages: p / 2 is the group index and an even p is the left half.
		// Example: p 5 is the right half of the third group.
		for (int p = 0; p < 2 * groups.size(); p++) {
			GroupId id = groups.get(p / 2).getId();
			PlaneType plane = p % 2 == 0 ? PlaneType.LeftPageBleed : PlaneType.RightPageBleed;
			// The style must serve the shape of every half page, since the orientation found is
			// used without a fallback.
			Orientation o = PageProperties.findMatchingOrientation(style, mDocument, mResources, id, plane);
			o.computeEffectiveRuleset(style);
			Ruleset r = o.getEffectiveRuleset();
			// The background id is chosen by the position p, so one ruleset can give different
			// pages different backgrounds.
			mDocument.setPageBackground(id, p % 2 == 0, new PageBackground(r.getBackgroundColor(), r.getBackgrounds().getBackgroundId(p)));
			// Text areas count for this half by their centre within its bleed plane.
			RectF bounds = mDocument.getPlaneBounds(id, plane);
			for (Area a : groups.get(p / 2).getSortedAreas()) {
				if (a.hasAbstraction(AreaHtml.class) && isAreaInPlane(a, bounds)) {
					AreaProperties.applyTextProperties(data, mDocument, r, a.getAbstraction(AreaHtml.class));
				}
			}
		}
	}
}
