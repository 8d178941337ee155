package de.brilaro.cewe.wdyppm.v1;

import com.brilaro.wdg.RectF;

public class Area {
	public enum Visibility {
		VISIBLE, INVISIBLE
	}

	public String getId() {
		throw new UnsupportedOperationException("missing");
	}

	public Group getParentGroup() {
		throw new UnsupportedOperationException("missing");
	}

	public ProjectDocument getParentDocument() {
		throw new UnsupportedOperationException("missing");
	}

	public SubGroup getParentSubGroup() {
		throw new UnsupportedOperationException("missing");
	}

	public Markers getMarkers() {
		throw new UnsupportedOperationException("missing");
	}

	public AreaMarkerHelper getMarkerHelper() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean hasAbstraction(Class<?> type) {
		throw new UnsupportedOperationException("missing");
	}

	public <T> T getAbstraction(Class<T> type) {
		throw new UnsupportedOperationException("missing");
	}

	public AreaType getType() {
		throw new UnsupportedOperationException("missing");
	}

	public float getLeft() {
		throw new UnsupportedOperationException("missing");
	}

	public float getTop() {
		throw new UnsupportedOperationException("missing");
	}

	public float getWidth() {
		throw new UnsupportedOperationException("missing");
	}

	public float getHeight() {
		throw new UnsupportedOperationException("missing");
	}

	public void get(RectF out) {
		throw new UnsupportedOperationException("missing");
	}

	public Visibility getVisibility() {
		throw new UnsupportedOperationException("missing");
	}

	public void setVisibility(Visibility visibility) {
		throw new UnsupportedOperationException("missing");
	}
}
