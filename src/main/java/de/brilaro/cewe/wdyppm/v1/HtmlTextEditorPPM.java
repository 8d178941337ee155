package de.brilaro.cewe.wdyppm.v1;

public class HtmlTextEditorPPM {
	public static HtmlTextEditorPPM editHTML(AreaHtml area) {
		throw new UnsupportedOperationException("missing");
	}

	public String getText() {
		throw new UnsupportedOperationException("missing");
	}
}
