package de.brilaro.cewe.wdyppm.v1;

public class AreaHtml {
	public Area getArea() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException("missing");
	}

	public void setEmpty(boolean empty) {
		throw new UnsupportedOperationException("missing");
	}

	public String getMarkup() {
		throw new UnsupportedOperationException("missing");
	}

	public void setBackgroundColor(int argb) {
		throw new UnsupportedOperationException("missing");
	}
}
