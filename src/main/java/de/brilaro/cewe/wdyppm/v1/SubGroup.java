package de.brilaro.cewe.wdyppm.v1;

import java.util.List;

public class SubGroup {
	public SubGroupId getId() {
		throw new UnsupportedOperationException("missing");
	}

	public List<Area> getSortedAreas() {
		throw new UnsupportedOperationException("missing");
	}
}
