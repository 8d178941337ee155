package de.brilaro.cewe.render;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.ImageDecoderOptions;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.wdyppm.v1.GroupId;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class ArtworkDrawer implements IArtworkDrawer {
	protected IBitmap mBmpShadowLeft_Center;
	protected IBitmap mBmpShadowRight_Center;
	protected IBitmap mBmpShadowTop;
	protected IBitmap mBmpShadowBottom;

	private final IGraphics mGraphics;
	private final CWResources mResources;
	private final float mDownScale;
	private ClippingMode mClippingMode = ClippingMode.NO_CLIPPING;

	public ArtworkDrawer(IGraphics g, CWResources resources, float downScale) {
		mGraphics = g;
		mResources = resources;
		mDownScale = downScale;
		mBmpShadowLeft_Center = decode("prj_shadow_left_center.png");
		mBmpShadowRight_Center = decode("prj_shadow_right_center.png");
		mBmpShadowTop = decode("prj_shadow_top.png");
		mBmpShadowBottom = decode("prj_shadow_bottom.png");
	}

	// one of the PNGs in the app's assets
	protected IBitmap decode(String assetName) {
		try (InputStream in = mResources.getContext().getAssets().open(assetName)) {
			return mGraphics.decodeStream(in, ImageDecoderOptions.simple());
		} catch (IOException e) {
			throw new UncheckedIOException(assetName, e);
		}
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
		mClippingMode = mode;
	}
}
