package de.brilaro.cewe.wdyppm.v1;

import de.brilaro.core.lang.Predicate;

import java.util.List;

public class Group {
	public GroupId getId() {
		throw new UnsupportedOperationException("missing");
	}

	public ProjectDocument getParentDocument() {
		throw new UnsupportedOperationException("missing");
	}

	public List<Area> getSortedAreas() {
		throw new UnsupportedOperationException("missing");
	}

	public Plane getPlane(PlaneType type) {
		throw new UnsupportedOperationException("missing");
	}

	public List<Plane> filterPlanes(Predicate<PlaneType> filter) {
		throw new UnsupportedOperationException("missing");
	}

	public SubGroup getSubGroup(SubGroupId id) {
		throw new UnsupportedOperationException("missing");
	}
}
