/*
 * Holds the text content of one area: HTML markup, an empty flag, an optional font and two ARGB
 * colors. Area-owning code creates it through the package-private constructor and stores it with
 * write and read, which use the keys "html", "empty", "font", "color" and "bg".
 */
package de.brilaro.cewe.wdyppm.v1;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaHtml {
	private final Area mArea;
	private String mMarkup;
	/**
	 * Stays true until setEmpty(false) is called, so a new text area counts as empty whatever its
	 * markup.
	 */
	private boolean mEmpty = true;
	private String mFont;
	private int mTextColor;
	private int mBackgroundColor;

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

	public String getFont() {
		return mFont;
	}

	public void setFont(String font) {
		mFont = font;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTextColor(int argb) {
		mTextColor = argb;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setBackgroundColor(int argb) {
		mBackgroundColor = argb;
	}

	void write(JSONObject o) throws JSONException {
		// With org.json, put drops the "html" key when the markup is null and putOpt skips a null
		// font, so read's optString defaults turn both back into null.
		o.put("html", mMarkup).put("empty", mEmpty).putOpt("font", mFont).put("color", mTextColor).put("bg", mBackgroundColor);
	}

	void read(JSONObject o) throws JSONException {
		mMarkup = o.optString("html", null);
		// "empty" is required and a missing key throws JSONException, whereas missing colors read
		// back as 0.
		mEmpty = o.getBoolean("empty");
		mFont = o.optString("font", null);
		mTextColor = o.optInt("color");
		mBackgroundColor = o.optInt("bg");
	}
}
