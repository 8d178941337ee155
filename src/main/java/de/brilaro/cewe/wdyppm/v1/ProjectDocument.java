/*
 * Holds a whole project: its groups, the editor settings, the article id, document-wide video
 * properties and a map of load errors per area. Areas are found by scanning every group's
 * sub-groups in order, so a lookup takes time linear in the area count. toJSON writes article,
 * settings, groups and videos; readJSON replaces all of them, and copyFrom runs the two back to
 * back to clone a document.
 */
package de.brilaro.cewe.wdyppm.v1;

import com.brilaro.wdg.RectF;

import de.brilaro.cewe.resources.dlp.DLCManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectDocument {
	private final List<Group> mGroups = new ArrayList<>();
	private EditorSettings mEditorSettings = new EditorSettings();
	private int mArticleId;
	private final List<Object> mProperties = new ArrayList<>();
	/**
	 * Keyed by area id. ConcurrentHashMap rejects null keys and values, so putException with a
	 * null id or exception throws NullPointerException.
	 */
	private final Map<String, Exception> mExceptions = new ConcurrentHashMap<>();

	public List<Group> getGroups() {
		// A read-only view, so groups are added through addGroup, which sets their back link.
		return Collections.unmodifiableList(mGroups);
	}

	public void addGroup(Group group) {
		// Sets the back link that Group.getParentDocument returns; groups built by Group.read get
		// it only here.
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
		// The group must be present, because getGroup returns null otherwise and this line then
		// throws NullPointerException.
		return getGroup(group).getPlane(type);
	}

	public RectF getPlaneBounds(GroupId group, PlaneType type) {
		return getPlane(group, type).getInset().asRectF();
	}

	public Area getArea(String areaId) {
		for (Group g : mGroups) {
			for (Area a : g.getSortedAreas()) {
				// The first match wins, searching in group order and then in area order.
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
		int n = 0;
		for (Group g : mGroups) {
			n += g.getSortedAreas().size();
		}
		return n;
	}

	public void removeArea(String areaId) {
		Area a = getArea(areaId);
		if (a != null) {
			a.getParentSubGroup().remove(a);
			// Also drops the area's load error, so the error does not outlive the area.
			mExceptions.remove(areaId);
		}
	}

	public SubGroup getSubGroupOfArea(String areaId) {
		Area a = getArea(areaId);
		return a == null ? null : a.getParentSubGroup();
	}

	// Document-wide properties: the videos behind QR codes (a book has none).
	public void addProperties(PropertiesVideo properties) {
		mProperties.add(properties);
	}

	public <P> Iterable<P> getProperties(Class<P> type) {
		List<P> ret = new ArrayList<>();
		for (Object p : mProperties) {
			if (type.isInstance(p)) {
				ret.add(type.cast(p));
			}
		}
		return ret;
	}

	// The load error of an area, shown by the editor until it is removed.
	public void putException(String areaId, Exception e) {
		mExceptions.put(areaId, e);
	}

	public void removeException(String areaId) {
		mExceptions.remove(areaId);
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

	// The fonts of the text areas.
	public void gatherDependencies(DTDependencies.CCWDependencies out) {
		for (Group g : mGroups) {
			for (Area a : g.getSortedAreas()) {
				// Areas without an AreaHtml abstraction or without a font add nothing, and a font
				// used by several areas is kept once by the sorted id set.
				AreaHtml h = a.getAbstraction(AreaHtml.class);
				if (h != null && h.getFont() != null) {
					out.add(DLCManager.DLCType.FONT.name(), h.getFont());
				}
			}
		}
	}

	public JSONObject toJSON() throws JSONException {
		JSONArray groups = new JSONArray();
		for (Group g : mGroups) {
			groups.put(g.toJSON());
		}
		JSONArray videos = new JSONArray();
		for (PropertiesVideo v : getProperties(PropertiesVideo.class)) {
			videos.put(v.toJSON());
		}
		return new JSONObject().put("article", mArticleId).put("settings", mEditorSettings.toJSON()).put("groups", groups).put("videos", videos);
	}

	// Replaces this document's content with the one stored in o.
	public void readJSON(JSONObject o) throws JSONException {
		// Load errors are not part of the JSON, so mExceptions is left as it was.
		mGroups.clear();
		mArticleId = o.getInt("article");
		// A new settings object replaces the old one, so a reference taken earlier from
		// getEditorSettings no longer belongs to this document.
		mEditorSettings = EditorSettings.read(o.getJSONObject("settings"));
		JSONArray groups = o.getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			addGroup(Group.read(groups.getJSONObject(i)));
		}
		mProperties.clear();
		JSONArray videos = o.optJSONArray("videos");
		for (int i = 0; videos != null && i < videos.length(); i++) {
			mProperties.add(PropertiesVideo.read(videos.getJSONObject(i)));
		}
	}

	// Makes this document a deep copy of source.
	public void copyFrom(ProjectDocument source) {
		try {
			// The round trip builds new groups, settings and properties from the serialized form
			// of source.
			readJSON(source.toJSON());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
