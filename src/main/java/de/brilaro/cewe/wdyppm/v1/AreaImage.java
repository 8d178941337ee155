/*
 * Holds an image area's picture Id and a nine-value float matrix, which is the identity until set.
 * Both are stored under "img" and "m", and the Id goes through EditorSettings.str and id.
 */
package de.brilaro.cewe.wdyppm.v1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import std.datasource.abstractions.dao.Id;

public class AreaImage {
	private final Area mArea;
	private final float[] mMatrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};
	private Id mImage;

	AreaImage(Area area) {
		mArea = area;
	}

	public Area getArea() {
		return mArea;
	}

	public boolean isEmpty() {
		return mImage == null;
	}

	public Id getId() {
		return mImage;
	}

	public Id getImage() {
		return mImage;
	}

	public void setImage(Id image) {
		mImage = image;
	}

	public void getImageMatrix(float[] out9) {
		// Copies the nine values into out9, which must hold at least 9 floats, so the caller never
		// gets the stored array itself.
		System.arraycopy(mMatrix, 0, out9, 0, 9);
	}

	public void setImageMatrix(float[] matrix9) {
		System.arraycopy(matrix9, 0, mMatrix, 0, 9);
	}

	// Image pixels per inch on paper: the matrix maps image px to document mm.
	public double getDPI() {
		// The hypot of entries 0 and 3 is the length of that column, the mm covered by one image
		// px whatever the rotation; 0.254 mm per px gives 25.4 / 0.254 = 100 DPI.
		return 25.4 / Math.hypot(mMatrix[0], mMatrix[3]);
	}

	void write(JSONObject o) throws JSONException {
		JSONArray m = new JSONArray();
		for (float f : mMatrix) {
			m.put((double) f);
		}
		o.put("img", EditorSettings.str(mImage)).put("m", m);
	}

	void read(JSONObject o) throws JSONException {
		mImage = EditorSettings.id(o.optString("img", null));
		// "m" must hold at least nine numbers, or getJSONArray or getDouble throws JSONException.
		JSONArray m = o.getJSONArray("m");
		for (int i = 0; i < 9; i++) {
			mMatrix[i] = (float) m.getDouble(i);
		}
	}
}
