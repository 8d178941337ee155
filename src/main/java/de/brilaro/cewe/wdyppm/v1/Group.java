/*
 * Models one group of the document: its print planes, one per PlaneType, and its ordered
 * sub-groups of areas. Areas are added by sub-group id, and the sub-group is created on first use.
 * mDocument is set by ProjectDocument.addGroup, not here. toJSON and read map planes to [left,
 * top, right, bottom] arrays keyed by type name, and sub-groups to a "subs" array kept in order.
 */
package de.brilaro.cewe.wdyppm.v1;

import de.brilaro.core.lang.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class Group {
	private final GroupId mId;
	/**
	 * EnumMap iterates in PlaneType declaration order, so filterPlanes and toJSON list planes in
	 * that order.
	 */
	private final Map<PlaneType, Plane> mPlanes = new EnumMap<>(PlaneType.class);
	private final List<SubGroup> mSubGroups = new ArrayList<>();
	ProjectDocument mDocument;

	public Group(GroupId id) {
		mId = id;
	}

	public GroupId getId() {
		return mId;
	}

	public ProjectDocument getParentDocument() {
		return mDocument;
	}

	// Sub-groups in the order they were added, each with its areas in order.
	public List<Area> getSortedAreas() {
		List<Area> areas = new ArrayList<>();
		for (SubGroup s : mSubGroups) {
			areas.addAll(s.getSortedAreas());
		}
		return areas;
	}

	public Plane getPlane(PlaneType type) {
		return mPlanes.get(type);
	}

	public void addPlane(Plane plane) {
		// A plane of a type that is already present replaces the old one.
		mPlanes.put(plane.getId(), plane);
	}

	public List<Plane> filterPlanes(Predicate<PlaneType> filter) {
		List<Plane> ret = new ArrayList<>();
		for (Plane p : mPlanes.values()) {
			if (filter.apply(p.getId())) {
				ret.add(p);
			}
		}
		return ret;
	}

	public SubGroup getSubGroup(SubGroupId id) {
		for (SubGroup s : mSubGroups) {
			// Matches on both name and category, so one name used in two categories gives two
			// separate sub-groups.
			if (s.getId().equals(id)) {
				return s;
			}
		}
		return null;
	}

	public void addArea(SubGroupId id, Area area) {
		addSubGroup(id).add(area);
	}

	private SubGroup addSubGroup(SubGroupId id) {
		SubGroup s = getSubGroup(id);
		if (s == null) {
			s = new SubGroup(this, id);
			mSubGroups.add(s);
		}
		return s;
	}

	JSONObject toJSON() throws JSONException {
		JSONObject planes = new JSONObject();
		for (Plane p : mPlanes.values()) {
			Rect r = p.getInset();
			planes.put(p.getId().name(), new JSONArray().put(r.getLeft()).put(r.getTop()).put(r.getRight()).put(r.getBottom()));
		}
		JSONArray subs = new JSONArray();
		for (SubGroup s : mSubGroups) {
			subs.put(s.toJSON());
		}
		return new JSONObject().put("id", mId).put("planes", planes).put("subs", subs);
	}

	static Group read(JSONObject o) throws JSONException {
		Group g = new Group(GroupId.valueOf(o.getString("id")));
		JSONObject planes = o.getJSONObject("planes");
		for (PlaneType t : PlaneType.values()) {
			JSONArray r = planes.optJSONArray(t.name());
			if (r != null) {
				// Only types present in "planes" are added, and keys that are no PlaneType name
				// are ignored.
				g.addPlane(new Plane(t, new Rect((float) r.getDouble(0), (float) r.getDouble(1), (float) r.getDouble(2), (float) r.getDouble(3))));
			}
		}
		JSONArray subs = o.getJSONArray("subs");
		for (int i = 0; i < subs.length(); i++) {
			JSONObject s = subs.getJSONObject(i);
			// Two entries with the same name and category resolve through addSubGroup to one
			// sub-group, which gets both entries' areas appended.
			g.addSubGroup(new SubGroupId(s.getString("name"), SubGroupCategory.valueOf(s.getString("cat")))).read(s);
		}
		return g;
	}
}
