package de.brilaro.cewe.wdyppm.v1;

public class AreaHtmlWithAddress extends AreaHtml {
	public boolean isPlaceholderAddress() {
		throw new UnsupportedOperationException("missing");
	}

	public Address getAddress() {
		throw new UnsupportedOperationException("missing");
	}
}
