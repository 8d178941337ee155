package de.brilaro.cewe.wdyppm.v1;

import std.datasource.abstractions.dao.Id;

public class AreaImage {
	public Area getArea() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException("missing");
	}

	public Id getId() {
		throw new UnsupportedOperationException("missing");
	}

	public Id getImage() {
		throw new UnsupportedOperationException("missing");
	}

	public void setImage(Id image) {
		throw new UnsupportedOperationException("missing");
	}

	public void getImageMatrix(float[] out9) {
		throw new UnsupportedOperationException("missing");
	}

	public double getDPI() {
		throw new UnsupportedOperationException("missing");
	}
}
