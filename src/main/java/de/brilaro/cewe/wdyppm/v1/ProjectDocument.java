package de.brilaro.cewe.wdyppm.v1;

import com.brilaro.wdg.RectF;

import java.util.List;

public class ProjectDocument {
	public List<Group> getGroups() {
		throw new UnsupportedOperationException("missing");
	}

	public Group getGroup(GroupId id) {
		throw new UnsupportedOperationException("missing");
	}

	public Plane getPlane(GroupId group, PlaneType type) {
		throw new UnsupportedOperationException("missing");
	}

	public RectF getPlaneBounds(GroupId group, PlaneType type) {
		throw new UnsupportedOperationException("missing");
	}

	public Area getArea(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public boolean hasArea(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public int getAreaCount() {
		throw new UnsupportedOperationException("missing");
	}

	public void removeArea(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public SubGroup getSubGroupOfArea(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public <P> Iterable<P> getProperties(Class<P> type) {
		throw new UnsupportedOperationException("missing");
	}

	public void putException(String areaId, Exception e) {
		throw new UnsupportedOperationException("missing");
	}

	public void removeException(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public int getArticleIdAsInt() {
		throw new UnsupportedOperationException("missing");
	}

	public void gatherDependencies(DTDependencies.CCWDependencies out) {
		throw new UnsupportedOperationException("missing");
	}
}
