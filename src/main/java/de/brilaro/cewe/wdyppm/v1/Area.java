/*
 * Models one rectangular area of a page, with id, type, bounds, visibility, markers and a
 * type-specific abstraction, and writes and reads it as JSON. The abstraction is fixed at
 * construction from the type and id. toJSON and read hand the same JSON object to the abstraction
 * after the common fields. The parent SubGroup is set from inside the package, and the
 * parent-group and parent-document getters walk up through it.
 */
package de.brilaro.cewe.wdyppm.v1;

import com.brilaro.wdg.RectF;

import org.json.JSONException;
import org.json.JSONObject;

public class Area {
	public enum Visibility {
		VISIBLE, INVISIBLE
	}

	private final String mId;
	private final AreaType mType;
	private final Object mAbstraction;
	/**
	 * Set from within the package; until it is set, getParentGroup and getParentDocument throw
	 * NullPointerException.
	 */
	SubGroup mParent;
	private float mLeft;
	private float mTop;
	private float mWidth;
	private float mHeight;
	private Visibility mVisibility = Visibility.VISIBLE;
	private final Markers mMarkers = new Markers();
	/**
	 * Initialized after mMarkers in declaration order, so the helper wraps the same Markers
	 * instance that read later fills.
	 */
	private final AreaMarkerHelper mMarkerHelper = new AreaMarkerHelper(mMarkers);

	public Area(String id, AreaType type, float left, float top, float width, float height) {
		mId = id;
		mType = type;
		// the postcard's address block is a text that keeps its address
		mAbstraction = type == AreaType.Image ? new AreaImage(this) : UID.ARTWORK_ADDRESS.equals(id) ? new AreaHtmlWithAddress(this) : new AreaHtml(this);
		setBounds(left, top, width, height);
	}

	public String getId() {
		return mId;
	}

	public Group getParentGroup() {
		return mParent.getParentGroup();
	}

	public ProjectDocument getParentDocument() {
		return getParentGroup().getParentDocument();
	}

	public SubGroup getParentSubGroup() {
		return mParent;
	}

	public Markers getMarkers() {
		return mMarkers;
	}

	public AreaMarkerHelper getMarkerHelper() {
		return mMarkerHelper;
	}

	public boolean hasAbstraction(Class<?> type) {
		return type.isInstance(mAbstraction);
	}

	/**
	 * Returns null rather than throwing when the abstraction is not of the requested type.
	 */
	public <T> T getAbstraction(Class<T> type) {
		return type.isInstance(mAbstraction) ? type.cast(mAbstraction) : null;
	}

	public AreaType getType() {
		return mType;
	}

	public float getLeft() {
		return mLeft;
	}

	public float getTop() {
		return mTop;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setBounds(float left, float top, float width, float height) {
		mLeft = left;
		mTop = top;
		mWidth = width;
		mHeight = height;
	}

	public void get(RectF out) {
		// Bounds are stored as width and height and turned into edges here, e.g. left 10 and width
		// 30 give right 40.
		out.set(mLeft, mTop, mLeft + mWidth, mTop + mHeight);
	}

	public Visibility getVisibility() {
		return mVisibility;
	}

	public void setVisibility(Visibility visibility) {
		mVisibility = visibility;
	}

	@Override
	public String toString() {
		return mType + " area " + mId;
	}

	JSONObject toJSON() throws JSONException {
		JSONObject o = new JSONObject().put("id", mId).put("type", mType).put("vis", mVisibility)
				.put("l", mLeft).put("t", mTop).put("w", mWidth).put("h", mHeight).put("markers", mMarkers.toJSON());
		// Only AreaImage takes this branch; every other abstraction is written as an AreaHtml.
		if (mAbstraction instanceof AreaImage) {
			((AreaImage) mAbstraction).write(o);
		} else {
			((AreaHtml) mAbstraction).write(o);
		}
		return o;
	}

	static Area read(JSONObject o) throws JSONException {
		// The constructor picks the abstraction from the id and type, so it exists before its own
		// fields are read below. type and vis must be valid names, or valueOf throws
		// IllegalArgumentException.
		Area a = new Area(o.getString("id"), AreaType.valueOf(o.getString("type")),
				(float) o.getDouble("l"), (float) o.getDouble("t"), (float) o.getDouble("w"), (float) o.getDouble("h"));
		a.mVisibility = Visibility.valueOf(o.getString("vis"));
		// markers is optional; without it the area keeps the Markers it was built with.
		JSONObject m = o.optJSONObject("markers");
		if (m != null) {
			a.mMarkers.read(m);
		}
		if (a.mAbstraction instanceof AreaImage) {
			((AreaImage) a.mAbstraction).read(o);
		} else {
			((AreaHtml) a.mAbstraction).read(o);
		}
		return a;
	}
}
