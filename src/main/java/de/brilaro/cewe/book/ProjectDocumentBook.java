package de.brilaro.cewe.book;

import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDocumentBook extends ProjectDocument {
	// The loaded style is kept in memory; only its id is stored with the document.
	private DesignStyleV2 mDesignStyle;
	private String mStyleId;

	public static ProjectDocumentBook createCopy(ProjectDocumentBook document) {
		ProjectDocumentBook copy = new ProjectDocumentBook();
		copy.copyFrom(document);
		copy.mDesignStyle = document.mDesignStyle;
		return copy;
	}

	public DesignStyleV2 getDesignStyle() {
		return mDesignStyle;
	}

	public void setDesignStyle(DesignStyleV2 style) {
		mDesignStyle = style;
		mStyleId = style == null ? null : style.getId();
	}

	@Override
	public JSONObject toJSON() throws JSONException {
		return super.toJSON().putOpt("style", mStyleId);
	}

	@Override
	public void readJSON(JSONObject o) throws JSONException {
		super.readJSON(o);
		mStyleId = o.optString("style", null);
	}
}
