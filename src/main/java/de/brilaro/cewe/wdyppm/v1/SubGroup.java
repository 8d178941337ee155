/*
 * Keeps the ordered areas of one sub-group along with their back links, and stores them as "name",
 * "cat" and an "areas" array. Group.read creates the sub-group from its name and category and then
 * calls read, which appends the areas.
 */
package de.brilaro.cewe.wdyppm.v1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubGroup {
	private final Group mGroup;
	private final SubGroupId mId;
	private final List<Area> mAreas = new ArrayList<>();

	SubGroup(Group group, SubGroupId id) {
		mGroup = group;
		mId = id;
	}

	public SubGroupId getId() {
		return mId;
	}

	public Group getParentGroup() {
		return mGroup;
	}

	public List<Area> getSortedAreas() {
		return Collections.unmodifiableList(mAreas);
	}

	void add(Area area) {
		// Sets the area's back link before adding it; ProjectDocument.removeArea uses this link to
		// find the owning sub-group.
		area.mParent = this;
		mAreas.add(area);
	}

	boolean remove(Area area) {
		// Returns false if the area was not in this sub-group, and leaves the area's mParent
		// unchanged either way.
		return mAreas.remove(area);
	}

	JSONObject toJSON() throws JSONException {
		JSONArray areas = new JSONArray();
		for (Area a : mAreas) {
			areas.put(a.toJSON());
		}
		return new JSONObject().put("name", mId.toString()).put("cat", mId.getCategory()).put("areas", areas);
	}

	void read(JSONObject o) throws JSONException {
		JSONArray areas = o.getJSONArray("areas");
		for (int i = 0; i < areas.length(); i++) {
			add(Area.read(areas.getJSONObject(i)));
		}
	}
}
