/*
 * Contract for drawing decoration under and over a page, reporting the padding that decoration
 * needs and taking per-project settings.
 */
package de.brilaro.cewe.render;

import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.wdyppm.v1.GroupId;

public interface IArtworkDrawer {
	/**
	 * In ArtworkDrawer, TRANSPARENT makes the foreground pass clear the bleed bands and
	 * NO_CLIPPING leaves them.
	 */
	enum ClippingMode {
		NO_CLIPPING, TRANSPARENT
	}

	void drawBackground(ICanvas c, RectF renderArea, RectF pageRect, float offL, float offT, float offR, float offB);

	void drawForeground(ICanvas c, RectF renderArea, RectF pageRect, float offL, float offT, float offR, float offB);

	int getPaddingLeft();

	int getPaddingRight();

	int getPaddingTop();

	int getPaddingBottom();

	void setProjectGroup(GroupId group, int singlePages);

	void setClippingMode(ClippingMode mode);
}
