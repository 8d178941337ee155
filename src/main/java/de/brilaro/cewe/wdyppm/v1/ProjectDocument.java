package de.brilaro.cewe.wdyppm.v1;

import com.brilaro.wdg.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProjectDocument {
	private final List<Group> mGroups = new ArrayList<>();
	private EditorSettings mEditorSettings = new EditorSettings();
	private int mArticleId;

	public List<Group> getGroups() {
		return Collections.unmodifiableList(mGroups);
	}

	public void addGroup(Group group) {
		group.mDocument = this;
		mGroups.add(group);
	}

	public Group getGroup(GroupId id) {
		for (Group g : mGroups) {
			if (g.getId() == id) {
				return g;
			}
		}
		return null;
	}

	public Plane getPlane(GroupId group, PlaneType type) {
		return getGroup(group).getPlane(type);
	}

	public RectF getPlaneBounds(GroupId group, PlaneType type) {
		return getPlane(group, type).getInset().asRectF();
	}

	public Area getArea(String areaId) {
		for (Group g : mGroups) {
			for (Area a : g.getSortedAreas()) {
				if (a.getId().equals(areaId)) {
					return a;
				}
			}
		}
		return null;
	}

	public boolean hasArea(String areaId) {
		return getArea(areaId) != null;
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
		return mArticleId;
	}

	public void setArticleId(int articleId) {
		mArticleId = articleId;
	}

	public EditorSettings getEditorSettings() {
		return mEditorSettings;
	}

	public void gatherDependencies(DTDependencies.CCWDependencies out) {
		throw new UnsupportedOperationException("missing");
	}

	public JSONObject toJSON() throws JSONException {
		JSONArray groups = new JSONArray();
		for (Group g : mGroups) {
			groups.put(g.toJSON());
		}
		return new JSONObject().put("article", mArticleId).put("settings", mEditorSettings.toJSON()).put("groups", groups);
	}

	// Replaces this document's content with the one stored in o.
	public void readJSON(JSONObject o) throws JSONException {
		mGroups.clear();
		mArticleId = o.getInt("article");
		mEditorSettings = EditorSettings.read(o.getJSONObject("settings"));
		JSONArray groups = o.getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			addGroup(Group.read(groups.getJSONObject(i)));
		}
	}

	// Makes this document a deep copy of source.
	public void copyFrom(ProjectDocument source) {
		try {
			readJSON(source.toJSON());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
