/*
 * Returns the plain text of an HTML text area, or "" when the area is marked empty or has no
 * markup.
 */
package de.brilaro.cewe.wdyppm.v1;

import android.text.Html;

// The plain text of an HTML text area (an empty placeholder has none).
public class HtmlTextEditorPPM {
	private final AreaHtml mArea;

	private HtmlTextEditorPPM(AreaHtml area) {
		mArea = area;
	}

	public static HtmlTextEditorPPM editHTML(AreaHtml area) {
		return new HtmlTextEditorPPM(area);
	}

	public String getText() {
		String m = mArea.getMarkup();
		if (mArea.isEmpty() || m == null) {
			return "";
		}
		// Compact mode converts the markup and the trailing newlines left by block tags are
		// stripped, so "<p>Hi</p>" yields "Hi".
		return Html.fromHtml(m, Html.FROM_HTML_MODE_COMPACT).toString().replaceAll("\n+$", "");
	}
}
