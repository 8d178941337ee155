package de.brilaro.cewe.wdyppm.v1;

public class AreaMarkerHelper {
	public void setAreaFlag(Markers.AreaFlag flag, boolean set) {
		throw new UnsupportedOperationException("missing");
	}

	public void changeStateTo(Markers.AreaState state) {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isKeepOutZone() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isFixedContentSwappable() {
		throw new UnsupportedOperationException("missing");
	}

	public MarkerSet<Markers.AreaRestrictionFlag> getRestrictions() {
		throw new UnsupportedOperationException("missing");
	}
}
