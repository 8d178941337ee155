package de.brilaro.cewe.wdyppm.v1;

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
}
