/*
 * Pairs an area-set meta name with an optional video Id and stores them as "set", which is
 * required, and "video", which is skipped when null.
 */
package de.brilaro.cewe.wdyppm.v1;

import org.json.JSONException;
import org.json.JSONObject;

import std.datasource.abstractions.dao.Id;

public class PropertiesVideo {
	private final String mAreaSetMeta;
	private final Id mVideoURI;

	public PropertiesVideo(String areaSetMeta, Id videoURI) {
		mAreaSetMeta = areaSetMeta;
		mVideoURI = videoURI;
	}

	public String getAreaSetMeta() {
		return mAreaSetMeta;
	}

	public Id getVideoURI() {
		return mVideoURI;
	}

	JSONObject toJSON() throws JSONException {
		return new JSONObject().put("set", mAreaSetMeta).putOpt("video", EditorSettings.str(mVideoURI));
	}

	static PropertiesVideo read(JSONObject o) throws JSONException {
		return new PropertiesVideo(o.getString("set"), EditorSettings.id(o.optString("video", null)));
	}
}
