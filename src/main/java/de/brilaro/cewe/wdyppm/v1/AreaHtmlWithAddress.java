package de.brilaro.cewe.wdyppm.v1;

public class AreaHtmlWithAddress extends AreaHtml {
	AreaHtmlWithAddress(Area area) {
		super(area);
	}

	public boolean isPlaceholderAddress() {
		throw new UnsupportedOperationException("missing");
	}

	public Address getAddress() {
		throw new UnsupportedOperationException("missing");
	}
}
