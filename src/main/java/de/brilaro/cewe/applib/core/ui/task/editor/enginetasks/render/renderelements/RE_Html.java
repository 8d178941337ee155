/*
 * prepare builds a StaticLayout from the area's markup and drawContent draws it. Both methods are
 * synchronized, so a draw never sees a layout without its matching markup. The layout is rebuilt
 * only when the markup text changes, whatever the scale.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;

// A text box: its markup laid out centred in the area, shrunk until it fits the area's height.
public class RE_Html extends AbsRenderElement {
	private StaticLayout mLayout;
	private String mLaidOut;

	public RE_Html(Area area) {
		super(area);
	}

	private AreaHtml html() {
		return mArea.getAbstraction(AreaHtml.class);
	}

	public boolean isEmpty() {
		String m = html().getMarkup();
		// Null or empty markup counts as empty, as does the abstraction's own empty flag.
		return html().isEmpty() || m == null || m.isEmpty();
	}

	public boolean isPrepareNeeded(float scale) {
		return !isEmpty() && (mLayout == null || !html().getMarkup().equals(mLaidOut));
	}

	public synchronized void prepare(float scale, boolean create) {
		AreaHtml h = html();
		String markup = h.getMarkup();
		if (markup == null) {
			return;
		}
		Spanned text = Html.fromHtml(markup, Html.FROM_HTML_MODE_COMPACT);
		TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(h.getTextColor());
		p.setTypeface(Typeface.create(h.getFont(), Typeface.NORMAL));
		// At least 1, so an area narrower than one pixel still gets a layout width.
		int w = Math.max(1, (int) mArea.getWidth());
		float size = mArea.getHeight() / 2;
		StaticLayout l;
		do {
			p.setTextSize(size);
			l = StaticLayout.Builder.obtain(text, 0, text.length(), p, w).setAlignment(Layout.Alignment.ALIGN_CENTER).build();
			size *= 0.9f;
		} while (l.getHeight() > mArea.getHeight() && size > 1);
		mLayout = l;
		mLaidOut = markup;
	}

	protected synchronized boolean drawContent(Canvas c, float scale) {
		if (mLayout == null) {
			return false;
		}
		int bg = html().getBackgroundColor();
		c.save();
		c.translate(mArea.getLeft(), mArea.getTop());
		// Colour 0 is fully transparent, so no fill is drawn.
		if (bg != 0) {
			Paint p = new Paint();
			p.setColor(bg);
			c.drawRect(0, 0, mArea.getWidth(), mArea.getHeight(), p);
		}
		// Centres the text vertically: a 60-high layout in a 100-high area moves down 20.
		c.translate(0, (mArea.getHeight() - mLayout.getHeight()) / 2);
		mLayout.draw(c);
		c.restore();
		return true;
	}

	public StaticLayout getLayout() {
		return mLayout;
	}
}
