/*
 * Gives named operations over one area's Markers. Each call fetches a fresh MarkerSet view, and
 * views write through to the shared name sets, so every change lands in the stored markers.
 */
package de.brilaro.cewe.wdyppm.v1;

import de.brilaro.cewe.ppm.AreaSubType;

// The issue flags, state, restrictions and kind of an area, read and written through its markers.
public class AreaMarkerHelper {
	private final Markers mMarkers;

	AreaMarkerHelper(Markers markers) {
		mMarkers = markers;
	}

	public void setAreaFlag(Markers.AreaFlag flag, boolean set) {
		MarkerSet<Markers.AreaFlag> s = mMarkers.get(Markers.Namespace.AREA_FLAG, Markers.AreaFlag.class);
		if (set) {
			s.add(flag);
		} else {
			s.remove(flag);
		}
	}

	// null: back to the normal state
	public void changeStateTo(Markers.AreaState state) {
		MarkerSet<Markers.AreaState> s = mMarkers.get(Markers.Namespace.AREA_STATE, Markers.AreaState.class);
		// Clearing first keeps at most one state in the namespace.
		s.clear();
		if (state != null) {
			s.add(state);
		}
	}

	public boolean isKeepOutZone() {
		return mMarkers.get(Markers.Namespace.AREA_SUBTYPE, AreaSubType.class).has(AreaSubType.KEEP_OUT_ZONE);
	}

	public boolean isFixedContentSwappable() {
		return mMarkers.get(Markers.Namespace.AREA_SUBTYPE, AreaSubType.class).has(AreaSubType.FIXED_CONTENT_SWAPPABLE);
	}

	/**
	 * This is a live view, so adding or removing through it changes the area's markers.
	 */
	public MarkerSet<Markers.AreaRestrictionFlag> getRestrictions() {
		return mMarkers.get(Markers.Namespace.AREA_RESTRICTION, Markers.AreaRestrictionFlag.class);
	}
}
