package de.brilaro.cewe.book;

import com.brilaro.wdg.RectF;

import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;

import java.util.List;

import std.datasource.DataSourcePool;

public class BookEditor {
	public static BookEditor edit(CWResources resources, ProjectDocumentBook document, CWProjectBook project) {
		throw new UnsupportedOperationException("missing");
	}

	public static boolean isAreaInPlane(Area area, RectF planeBounds) {
		throw new UnsupportedOperationException("missing");
	}

	public ProjectDocumentBook getDocument() {
		throw new UnsupportedOperationException("missing");
	}

	public CWResources getResources() {
		throw new UnsupportedOperationException("missing");
	}

	public DataSourcePool getDSPool() {
		throw new UnsupportedOperationException("missing");
	}

	public List<Group> getGroups(boolean displayOrder) {
		throw new UnsupportedOperationException("missing");
	}

	public List<GroupId> getGroupIDs() {
		throw new UnsupportedOperationException("missing");
	}

	public GroupId getLastDoublePage() {
		throw new UnsupportedOperationException("missing");
	}

	public int getSinglePages() {
		throw new UnsupportedOperationException("missing");
	}

	public DesignStyleV2 getDesignStyle() {
		throw new UnsupportedOperationException("missing");
	}

	public void setDesignStyle(DesignStyleV2 style) {
		throw new UnsupportedOperationException("missing");
	}
}
