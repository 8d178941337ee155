/*
 * Pairs a PlaneType with its inset rectangle and reports that rectangle's width and height.
 */
package de.brilaro.cewe.wdyppm.v1;

public class Plane {
	private final PlaneType mId;
	private final Rect mInset;

	public Plane(PlaneType id, Rect inset) {
		mId = id;
		mInset = inset;
	}

	public PlaneType getId() {
		return mId;
	}

	public Rect getInset() {
		return mInset;
	}

	public float getWidth() {
		return mInset.getWidth();
	}

	public float getHeight() {
		return mInset.getHeight();
	}
}
