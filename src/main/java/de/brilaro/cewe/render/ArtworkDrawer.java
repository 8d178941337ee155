/*
 * Draws the decoration around a rendered page: white paper under the content, then four shadow
 * bitmaps outside the page edges and, in TRANSPARENT clipping mode, cleared bleed bands on top.
 * The shadow bitmaps are decoded once from assets when the drawer is built. Their sizes are also
 * what the padding getters report, so a caller that reserves that padding leaves room for the
 * shadows. drawBackground and drawClipping draw straight on the Android canvas behind the ICanvas,
 * so both need an AndroidCanvas.
 */
package de.brilaro.cewe.render;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.ImageDecoderOptions;
import com.brilaro.wdg.Rect;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.wdg.android.AndroidCanvas;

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
	private GroupId mGroup;
	private int mSinglePages;

	public ArtworkDrawer(IGraphics g, CWResources resources, float downScale) {
		mGraphics = g;
		mResources = resources;
		mDownScale = downScale;
		// All four assets are decoded eagerly, so a missing or unreadable one makes the
		// constructor throw UncheckedIOException.
		mBmpShadowLeft_Center = decode("prj_shadow_left_center.png");
		mBmpShadowRight_Center = decode("prj_shadow_right_center.png");
		mBmpShadowTop = decode("prj_shadow_top.png");
		mBmpShadowBottom = decode("prj_shadow_bottom.png");
	}

	// one of the PNGs in the app's assets
	protected IBitmap decode(String assetName) {
		// try-with-resources closes the stream whether decoding succeeds or not; on failure the
		// asset name becomes the exception message.
		try (InputStream in = mResources.getContext().getAssets().open(assetName)) {
			return mGraphics.decodeStream(in, ImageDecoderOptions.simple());
		} catch (IOException e) {
			throw new UncheckedIOException(assetName, e);
		}
	}

	@Override
	// the paper of the page
	public void drawBackground(ICanvas c, RectF renderArea, RectF pageRect, float offL, float offT, float offR, float offB) {
		// The paper is a plain white rectangle over exactly pageRect, drawn through the underlying
		// Android canvas, so c must be an AndroidCanvas or the cast throws ClassCastException.
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		((AndroidCanvas) c).getDelegate().drawRect(pageRect.left, pageRect.top, pageRect.right, pageRect.bottom, p);
	}

	@Override
	public void drawForeground(ICanvas c, RectF renderArea, RectF pageRect, float offL, float offT, float offR, float offB) {
		// Shadows come first with zero border widths, so they hug pageRect, whose edges are
		// truncated to int (10.7 becomes 10). Clipping then clears over them: with a 12 px left
		// shadow and offL 5, the band clears the inner 5 px and leaves the outer 7 px of shadow.
		drawShadows(c, 0, 0, 0, 0, (int) pageRect.left, (int) pageRect.top, (int) pageRect.right, (int) pageRect.bottom);
		drawClipping(c, pageRect, offL, offT, offR, offB);
	}

	// The four shadow bitmaps stretched along the sides of the page rect grown by the border widths.
	protected void drawShadows(ICanvas c, int bL, int bR, int bT, int bB, int left, int top, int right, int bottom) {
		// Worked example: left=100, bL=0 and a 12 px wide left shadow place it from x=88 to x=100,
		// ending exactly at the page edge. Borders come in the order left, right, top, bottom, but
		// the page edges in the order left, top, right, bottom.
		int l = left - bL;
		int t = top - bT;
		int r = right + bR;
		int b = bottom + bB;
		// The side shadows span only t..b and the top and bottom shadows only l..r, so no shadow
		// covers the corners outside the rect.
		stretch(c, mBmpShadowLeft_Center, l - mBmpShadowLeft_Center.getWidth(), t, l, b);
		stretch(c, mBmpShadowRight_Center, r, t, r + mBmpShadowRight_Center.getWidth(), b);
		stretch(c, mBmpShadowTop, l, t - mBmpShadowTop.getHeight(), r, t);
		stretch(c, mBmpShadowBottom, l, b, r, b + mBmpShadowBottom.getHeight());
	}

	private static void stretch(ICanvas c, IBitmap bmp, float l, float t, float r, float b) {
		// The whole source bitmap is scaled into the destination rect, with a null paint.
		c.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new RectF(l, t, r, b), null);
	}

	// TRANSPARENT clears the bleed: the bands of the given widths just outside the page rect.
	protected void drawClipping(ICanvas c, RectF pageRect, float offL, float offT, float offR, float offB) {
		// NO_CLIPPING, the initial mode, leaves the foreground as drawn.
		if (mClippingMode != ClippingMode.TRANSPARENT) {
			return;
		}
		Paint p = new Paint();
		// CLEAR sets the covered pixels to transparent instead of painting over them.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		android.graphics.Canvas a = ((AndroidCanvas) c).getDelegate();
		float l = pageRect.left - offL;
		float r = pageRect.right + offR;
		// The top and bottom bands span the full widened width, corners included, while the side
		// bands cover only top..bottom, so no area is cleared twice. Example: pageRect
		// (0,0,100,150) with all offsets 5 clears (-5,-5,105,0), (-5,150,105,155), (-5,0,0,150)
		// and (100,0,105,150).
		a.drawRect(l, pageRect.top - offT, r, pageRect.top, p);
		a.drawRect(l, pageRect.bottom, r, pageRect.bottom + offB, p);
		a.drawRect(l, pageRect.top, pageRect.left, pageRect.bottom, p);
		a.drawRect(pageRect.right, pageRect.top, r, pageRect.bottom, p);
	}

	@Override
	public int getPaddingLeft() {
		// Each padding equals the shadow bitmap's extent on that side, which is the room
		// drawShadows uses outside pageRect when the borders are zero.
		return mBmpShadowLeft_Center.getWidth();
	}

	@Override
	public int getPaddingRight() {
		return mBmpShadowRight_Center.getWidth();
	}

	@Override
	public int getPaddingTop() {
		return mBmpShadowTop.getHeight();
	}

	@Override
	public int getPaddingBottom() {
		return mBmpShadowBottom.getHeight();
	}

	@Override
	public void setProjectGroup(GroupId group, int singlePages) {
		mGroup = group;
		mSinglePages = singlePages;
	}

	@Override
	public void setClippingMode(ClippingMode mode) {
		mClippingMode = mode;
	}
}
