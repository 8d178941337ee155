package de.brilaro.cewe.wdyppm.v1;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaHtml {
	private final Area mArea;
	private String mMarkup;
	private boolean mEmpty = true;

	AreaHtml(Area area) {
		mArea = area;
	}

	public Area getArea() {
		return mArea;
	}

	public boolean isEmpty() {
		return mEmpty;
	}

	public void setEmpty(boolean empty) {
		mEmpty = empty;
	}

	public String getMarkup() {
		return mMarkup;
	}

	public void setMarkup(String markup) {
		mMarkup = markup;
	}

	public void setBackgroundColor(int argb) {
		throw new UnsupportedOperationException("missing");
	}

	void write(JSONObject o) throws JSONException {
		o.put("html", mMarkup).put("empty", mEmpty);
	}

	void read(JSONObject o) throws JSONException {
		mMarkup = o.optString("html", null);
		mEmpty = o.getBoolean("empty");
	}
}
