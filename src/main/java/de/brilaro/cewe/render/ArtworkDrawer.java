package de.brilaro.cewe.render;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.wdyppm.v1.GroupId;

public class ArtworkDrawer implements IArtworkDrawer {
	protected IBitmap mBmpShadowLeft_Center;
	protected IBitmap mBmpShadowRight_Center;
	protected IBitmap mBmpShadowTop;
	protected IBitmap mBmpShadowBottom;

	private final IGraphics mGraphics;
	private final CWResources mResources;
	private final float mDownScale;

	public ArtworkDrawer(IGraphics g, CWResources resources, float downScale) {
		mGraphics = g;
		mResources = resources;
		mDownScale = downScale;
	}

	protected IBitmap decode(String assetName) {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public void drawBackground(ICanvas c, RectF renderArea, RectF pageRect, float offL, float offT, float offR, float offB) {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public void drawForeground(ICanvas c, RectF renderArea, RectF pageRect, float offL, float offT, float offR, float offB) {
		throw new UnsupportedOperationException("missing");
	}

	protected void drawShadows(ICanvas c, int bL, int bR, int bT, int bB, int left, int top, int right, int bottom) {
		throw new UnsupportedOperationException("missing");
	}

	protected void drawClipping(ICanvas c, RectF pageRect, float offL, float offT, float offR, float offB) {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public int getPaddingLeft() {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public int getPaddingRight() {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public int getPaddingTop() {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public int getPaddingBottom() {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public void setProjectGroup(GroupId group, int singlePages) {
		throw new UnsupportedOperationException("missing");
	}

	@Override
	public void setClippingMode(ClippingMode mode) {
		throw new UnsupportedOperationException("missing");
	}
}
