/*
 * Extends the project document with the book's design style and the background each half page got
 * from it. The style object lives only in memory. Its id, and the backgrounds as [colour, id]
 * pairs, are written to and read from JSON and reported as download dependencies. After readJSON
 * only the id is known, and BookEditor.getDesignStyle loads the style from it.
 */
package de.brilaro.cewe.book;

import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.DTDependencies;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ProjectDocumentBook extends ProjectDocument {
	// The loaded style is kept in memory; only its id is stored with the document.
	private DesignStyleV2 mDesignStyle;
	private String mStyleId;
	// The page backgrounds the style gave, per half page ("<GroupId>L" / "<GroupId>R").
	private final Map<String, PageBackground> mBackgrounds = new TreeMap<>();

	public static class PageBackground {
		private final int mColor;
		private final String mId;

		public PageBackground(int color, String id) {
			mColor = color;
			mId = id;
		}

		public int getColor() {
			return mColor;
		}

		public String getId() {
			return mId;
		}
	}

	public static ProjectDocumentBook createCopy(ProjectDocumentBook document) {
		ProjectDocumentBook copy = new ProjectDocumentBook();
		copy.copyFrom(document);
		// The copy and the original share the same style object.
		copy.mDesignStyle = document.mDesignStyle;
		return copy;
	}

	public DesignStyleV2 getDesignStyle() {
		return mDesignStyle;
	}

	public String getDesignStyleId() {
		return mStyleId;
	}

	public void setDesignStyle(DesignStyleV2 style) {
		mDesignStyle = style;
		// Keeps the id in step with the style; passing null clears both.
		mStyleId = style == null ? null : style.getId();
	}

	public PageBackground getPageBackground(GroupId group, boolean left) {
		// Returns null for a half page that no style has laid out yet.
		return mBackgrounds.get(group + (left ? "L" : "R"));
	}

	public void setPageBackground(GroupId group, boolean left, PageBackground background) {
		mBackgrounds.put(group + (left ? "L" : "R"), background);
	}

	// The style and the page backgrounds it gave.
	@Override
	public void gatherDependencies(DTDependencies.CCWDependencies out) {
		if (mStyleId != null) {
			out.add(DLCManager.DLCType.DESIGN_STYLE.name(), mStyleId);
		}
		for (PageBackground b : mBackgrounds.values()) {
			// A colour-only background adds no dependency.
			if (b.mId != null) {
				out.add(DLCManager.DLCType.BACKGROUND.name(), b.mId);
			}
		}
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject b = new JSONObject();
		for (Map.Entry<String, PageBackground> e : mBackgrounds.entrySet()) {
			b.put(e.getKey(), new JSONArray().put(e.getValue().mColor).put(e.getValue().mId));
		}
		// putOpt leaves out "style" when there is no id.
		return super.toJSON().putOpt("style", mStyleId).put("backgrounds", b);
	}

	@Override
	public void readJSON(JSONObject o) throws JSONException {
		super.readJSON(o);
		mStyleId = o.optString("style", null);
		mBackgrounds.clear();
		JSONObject b = o.optJSONObject("backgrounds");
		// Accepts a missing "backgrounds" object. Each entry present must be an array of an int
		// colour and a string id, or a JSONException is thrown.
		for (Iterator<String> it = b == null ? null : b.keys(); it != null && it.hasNext(); ) {
			String k = it.next();
			JSONArray a = b.getJSONArray(k);
			mBackgrounds.put(k, new PageBackground(a.getInt(0), a.getString(1)));
		}
	}
}
