package de.brilaro.cewe.book;

import com.brilaro.wdg.RectF;

import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;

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
	}

	public static BookEditor edit(CWResources resources, ProjectDocumentBook document, CWProjectBook project) {
		return new BookEditor(resources, document, project);
	}

	// An area belongs to the plane its centre lies in.
	public static boolean isAreaInPlane(Area area, RectF planeBounds) {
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

	public GroupId getLastDoublePage() {
		List<Group> groups = mDocument.getGroups();
		return groups.get(groups.size() - 1).getId();
	}

	// Every group after the cover is a double page.
	public int getSinglePages() {
		return 2 * (mDocument.getGroups().size() - 1);
	}

	public DesignStyleV2 getDesignStyle() {
		return mDocument.getDesignStyle();
	}

	public void setDesignStyle(DesignStyleV2 style) {
		mDocument.setDesignStyle(style);
	}
}
