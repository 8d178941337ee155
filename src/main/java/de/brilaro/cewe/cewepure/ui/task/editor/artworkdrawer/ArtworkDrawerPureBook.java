/*
 * Draws the frame that makes a page view look like a physical book. On the cover it adds a shadow
 * band right of the spine and shadows over the front-cover area. On an inside spread it surrounds
 * the page with stacked page edges, background margins, and spine and curvature shadows.
 * setGroupId fixes the current page, the cover flag and a 0–1 position through the book; that
 * position picks how many page edges each side shows and how wide the side borders are.
 * drawBackground recomputes the four border widths, then drawForeground and the padding getters
 * read them, so drawBackground must run first for each frame.
 */
package de.brilaro.cewe.cewepure.ui.task.editor.artworkdrawer;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.brilaro.wdg.IBitmap;
import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IPaint;
import com.brilaro.wdg.IShader;
import com.brilaro.wdg.RectF;
import com.brilaro.wdg.Scale;
import com.brilaro.wdg.UtilBitmap;
import com.brilaro.wdg.UtilCanvas;

import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.DesignStyleV2.PageProperties;
import de.brilaro.cewe.render.ArtworkDrawer;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.designstyle.V2.model.Orientation;
import de.brilaro.cewe.resources.designstyle.V2.model.OrientationEnum;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.Rect;
import de.brilaro.core.log.Log;
import de.brilaro.wdg.android.AndroidShader;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.LoggerFactory;

import std.datasource.abstractions.dao.Id;

public class ArtworkDrawerPureBook extends ArtworkDrawer {
    private final BookEditor mBookEditor;

    /**
     * Each of these four is first set by setGroupId, then zeroed and recomputed by every
     * drawBackground call, and it stays zero when the cover is shown.
     */
    private int mWidthBorderLeft = 0;
    private int mWidthBorderRight = 0;
    private int mWidthBorderTop = 0;
    private int mWidthBorderBottom = 0;
    /**
     * True only for GroupId.Cover; it picks the cover branch or the open-book branch in both draw
     * methods.
     */
    private boolean mIsOnCover;
    /**
     * One shared helper used for every stretched or tiled strip in this class.
     */
    private UtilCanvas.Tileable mTileable = new UtilCanvas.Tileable();

    private IBitmap mBmpShadowSpineLeft;
    private IBitmap mBmpShadowSpineRight;
    /**
     * Starts as an all-zero rect, so drawBackground's left >= right test loads it on first use;
     * the cover branch of drawForeground reads it without loading it.
     */
    private RectF mRectSpine;
    private IBitmap mBmpShadowPageTopCurvature;
    private IBitmap mBmpShadowPageBottomCurvature;
    private IPaint mShadowPaint;
    /**
     * Set in setGroupId as the current logical page divided by the last double page's logical
     * page, for example 10 / 40 = 0.25.
     */
    private float mBookPosition;//0=Front cover, 1=Backcover
    private IPaint mCoverPaint;
    private IPaint mPageOutlinePaint;
    private IPaint mFoldingPaint;
    private IBitmap mBmpPageFoldLeft;
    private IBitmap mBmpPageFoldRight;
    private IPaint mInnerSpinePaint;
    private IGraphics mGraphics;
    /**
     * Each side reserves room for this many page-edge strips; any strips not drawn are filled with
     * background, so the border width does not change.
     */
    private static final int MAX_COUNT_OF_BORDER_LINES = 3;

    /**
     * Keyed by single-page index 0 to getSinglePages() - 1 and looked up with mCurrentPage, so
     * that page number must be a key or the width lookups fail on null.
     */
    private Map<Integer, IBitmap> mBackgroundMap;
    private int mCurrentPage; //logical pagenumber of current opened pages
    /**
     * Created at the end of initBitmaps' outer try; each border draw replaces its shader with a
     * repeating tile of the current page's background.
     */
    private IPaint mPageBackgroundPaint;

    public ArtworkDrawerPureBook(IGraphics g, CWResources resources, BookEditor bookEditor, float downScale) {
        super(g, resources, downScale);
        this.mBookEditor = bookEditor;
        this.mRectSpine = new RectF();
        this.mGraphics = g;
        this.mShadowPaint = g.createPaint();
        this.mShadowPaint.setColor(Color.rgb(192, 191, 191));
        // The stroke width is scaled to the downscale factor and truncated: 0.5 gives 4, 1 gives
        // 2, and any factor above 2 gives 0.
        final int pw = (int) (2 / downScale);
        this.mShadowPaint.setStrokeWidth(pw);
        mFoldingPaint = g.createPaint();
        mFoldingPaint.setColor(Color.rgb(192, 191, 191));
        mFoldingPaint.setStrokeWidth(pw);
        mInnerSpinePaint = g.createPaint();
        mInnerSpinePaint.setColor(Color.rgb(192, 191, 191));
        mCoverPaint = g.createPaint();
        mPageOutlinePaint = g.createPaint();
        this.mPageOutlinePaint.setColor(Color.rgb(192, 191, 191));
        this.mPageOutlinePaint.setStyle(IPaint.Style.STROKE);
        this.mPageOutlinePaint.setStrokeWidth(pw);
        // This must run before setGroupId, because setGroupId reads the fold bitmap widths and
        // mBackgroundMap.
        initBitmaps(g);
        setGroupId(bookEditor.getDocument().getEditorSettings().getActiveGroup());
    }


    /**
     * Decodes and rescales the six shadow images, then loads one background per single page,
     * decoded with a 40x40 match scale.
     */
    private void initBitmaps(final IGraphics g) {
        this.mBackgroundMap = new HashMap<>();
        IBitmap tmp = decode("prj_shadow_pagefold_left.png");
        mBmpPageFoldLeft = UtilBitmap.createBitmap(tmp, 20, 738, true);
        // The identity check keeps the decoded image when createBitmap hands it back as the
        // result, and frees it only when a separate scaled copy was made.
        if (mBmpPageFoldLeft != tmp) {
            tmp.destroy();
        }
        tmp = decode("prj_shadow_pagefold_right.png");
        mBmpPageFoldRight = UtilBitmap.createBitmap(tmp, 20, 738, true);
        if (mBmpPageFoldRight != tmp) {
            tmp.destroy();
        }
        tmp = decode("spine_shadow_left.png");
        mBmpShadowSpineLeft = UtilBitmap.createBitmap(tmp, 20, 20, true);
        if (mBmpShadowSpineLeft != tmp) {
            tmp.destroy();
        }
        tmp = decode("spine_shadow_right.png");
        mBmpShadowSpineRight = UtilBitmap.createBitmap(tmp, 20, 20, true);
        if (mBmpShadowSpineRight != tmp) {
            tmp.destroy();
        }
        tmp = decode("page_shadow_curvature_top.png");
        mBmpShadowPageTopCurvature = UtilBitmap.createBitmap(tmp, 20, 10, true);
        if (mBmpShadowPageTopCurvature != tmp) {
            tmp.destroy();
        }
        tmp = decode("page_shadow_curvature_bottom.png");
        mBmpShadowPageBottomCurvature = UtilBitmap.createBitmap(tmp, 20, 10, true);
        if (mBmpShadowPageBottomCurvature != tmp) {
            tmp.destroy();
        }
        try {
            // The square cover orientation for the right page bleed plane supplies the per-page
            // background ruleset; if this lookup throws, the outer catch logs it, the map stays
            // empty and mPageBackgroundPaint stays unset.
            Orientation o = PageProperties.findMatchingOrientation(mBookEditor.getDesignStyle(), mBookEditor.getDocument(),
                    OrientationEnum.SQUARE, GroupId.Cover, PlaneType.RightPageBleed);
            for (int i = 0; i < mBookEditor.getSinglePages(); i++) {
                try {
                    final String singleBackgroundId = o.getEffectiveRuleset().getBackgrounds().getBackgroundId(i);
                    Id id = Id.create("cw", "backgrounds", singleBackgroundId);
                    // This requests the same 40x40 size as the blank fallback, so margin widths
                    // stay close whether or not a page's background loaded.
                    Scale s = Scale.scaleToMatch(40, 40);
                    mBackgroundMap.put(i, UtilBitmap.decodeBitmap(g, mBookEditor.getDSPool(), id, s).get());
                } catch (Throwable t) {
                    LoggerFactory.getLogger(getClass()).error("Could not load Background of page:" + i + ", using cover background as fallback");
                    // Pages load in ascending order, so entry 0 has already been attempted when a
                    // later page falls back to it; without one, an empty background of the same
                    // size stands in.
                    IBitmap fallback = mBackgroundMap.get(0);
                    mBackgroundMap.put(i, fallback != null ? fallback : g.createBitmap(40, 40));
                }

            }
            mPageBackgroundPaint = g.createPaint();
        } catch (Throwable t) {
            Log.e(getClass(), t);
        }

    }

    /**
     * This runs before the base class draws, builds the open-book frame around page origin 0,0 and
     * leaves the border widths that drawForeground and the padding getters use.
     */
    @Override
    public void drawBackground(ICanvas g, RectF rendArea, RectF pageRect, float offsetLeftScaled, float offsetTopScaled, float offsetRightScaled, float offsetBottomScaled) {
        mWidthBorderLeft = 0;
        mWidthBorderRight = 0;
        mWidthBorderTop = 0;
        mWidthBorderBottom = 0;
        // The spine rect is loaded lazily and only while it is empty; after that it is never
        // refreshed here.
        if (mRectSpine.left >= mRectSpine.right) {
            updateSpineRect();
        }
        if (!mIsOnCover) {
            int left = 0;
            int top = 0;
            // Coordinates start at 0,0 rather than pageRect.left and top, so the borders are drawn
            // at negative x and y, outside the page.
            int pageWidthScaled = (int) pageRect.width();
            int pageHeightScaled = (int) pageRect.height();

            // The edge counts come from mBookPosition: position 0.05 gives 1 strip on the left and
            // 3 on the right.
            int pageNrLeft = getNrOfLinesLeft();
            int pageNrRight = getNrOfLinesRight();
            mWidthBorderLeft = drawOpenBookBorderLeft(g, left, top, pageHeightScaled, pageNrLeft);
            mWidthBorderRight = drawOpenBookBorderRight(g, left + pageWidthScaled, top, pageHeightScaled, pageNrRight);
            // The top and bottom strips run from the outer edge of the left border to the outer
            // edge of the right border, so they also span both corners.
            mWidthBorderTop = drawOpenBookBackTop(g, left - mWidthBorderLeft, left + pageWidthScaled + mWidthBorderRight, top);
            // After this call, four shadow-paint lines frame the spread. Their x position is the
            // background width minus (n + 1) fold widths on each side. With fold 20, background 40
            // and n = 3, that is -80 + 40 = -40 on the left.
            mWidthBorderBottom = drawOpenBookBackBottom(g, left - mWidthBorderLeft, left + pageWidthScaled + mWidthBorderRight, top + pageHeightScaled);
            //top edge
            g.drawLine(left - getWidthNonVisiblePages(pageNrLeft) + mBackgroundMap.get(mCurrentPage).getWidth(), top, left + pageWidthScaled + getWidthNonVisiblePages(pageNrRight) - mBackgroundMap.get(mCurrentPage).getWidth(), top, mShadowPaint);
            //bottom edge
            g.drawLine(left - getWidthNonVisiblePages(pageNrLeft) + mBackgroundMap.get(mCurrentPage).getWidth(), top + pageHeightScaled, left + pageWidthScaled + getWidthNonVisiblePages(pageNrRight) - mBackgroundMap.get(mCurrentPage).getWidth(), top + pageHeightScaled, mShadowPaint);
            //left degrade cover-edge
            g.drawLine(left - getWidthNonVisiblePages(pageNrLeft) + mBackgroundMap.get(mCurrentPage).getWidth(), top, left - getWidthNonVisiblePages(pageNrLeft) + mBackgroundMap.get(mCurrentPage).getWidth(), top + pageHeightScaled, mShadowPaint);
            //right degrade cover-edge
            g.drawLine(left + pageWidthScaled + getWidthNonVisiblePages(pageNrRight) - mBackgroundMap.get(mCurrentPage).getWidth(), top, left + pageWidthScaled + getWidthNonVisiblePages(pageNrRight) - mBackgroundMap.get(mCurrentPage).getWidth(), top + pageHeightScaled, mShadowPaint);
            //top edge
            g.drawLine(left + pageWidthScaled / 2 - mRectSpine.width() / 2, top - mWidthBorderTop, left + (pageWidthScaled / 2) + (mRectSpine.width() / 2), top - mWidthBorderTop, mFoldingPaint);
            //bottom edge
            g.drawLine(left + pageWidthScaled / 2 - mRectSpine.width() / 2, top + pageHeightScaled + mWidthBorderBottom, left + (pageWidthScaled / 2) + (mRectSpine.width() / 2), top + pageHeightScaled + mWidthBorderBottom, mFoldingPaint);
            //curvature shadow
            mTileable.stretchHorTileVerExactly(mBmpShadowSpineLeft,
                    g,
                    (int) (left + (pageWidthScaled / 2) - (mRectSpine.width() / 2f)),
                    top - mWidthBorderTop,
                    left + pageWidthScaled / 2,
                    top,
                    null);
            // The spine shadow is split at the page centre: the left image fills from centre minus
            // half the spine width to the centre, and the right image fills from the centre
            // outward, both in the top margin.
            mTileable.stretchHorTileVerExactly(mBmpShadowSpineRight,
                    g,
                    left + pageWidthScaled / 2,
                    top - mWidthBorderTop,
                    (int) (left + (pageWidthScaled / 2) + (mRectSpine.width() / 2f)),
                    top, null);
            // These two calls repeat the same halves in the bottom margin, between the page bottom
            // and the bottom border.
            mTileable.stretchHorTileVerExactly(mBmpShadowSpineLeft,
                    g,
                    (int) (left + (pageWidthScaled / 2) - (mRectSpine.width() / 2f)),
                    top + pageHeightScaled,
                    left + pageWidthScaled / 2,
                    top + pageHeightScaled + mWidthBorderBottom,
                    null);
            mTileable.stretchHorTileVerExactly(mBmpShadowSpineRight,
                    g,
                    left + pageWidthScaled / 2,
                    top + pageHeightScaled,
                    (int) (left + (pageWidthScaled / 2) + (mRectSpine.width() / 2f)),
                    top + pageHeightScaled + mWidthBorderBottom, null);

            // The curvature shadows span five spine widths centred on the page, so a spine 30 wide
            // gives a band from centre - 75 to centre + 75; their height is the image's own
            // height.
            mTileable.stretchHorTileVerExactly(mBmpShadowPageTopCurvature,
                    g,
                    (int) (left + (pageWidthScaled / 2) - (mRectSpine.width() * 2.5)),
                    top - mBmpShadowPageTopCurvature.getHeight(),
                    (int) (left + (pageWidthScaled / 2) + (mRectSpine.width() * 2.5)),
                    top,
                    null);
            mTileable.stretchHorTileVerExactly(mBmpShadowPageBottomCurvature,
                    g,
                    (int) (left + (pageWidthScaled / 2) - (mRectSpine.width() * 2.5)),
                    top + pageHeightScaled,
                    (int) (left + (pageWidthScaled / 2) + (mRectSpine.width() * 2.5)),
                    top + pageHeightScaled + mBmpShadowPageBottomCurvature.getHeight(), null);
        }
        // The base class background is drawn after the book frame, in both the cover and the
        // open-book case.
        super.drawBackground(g, rendArea, pageRect, offsetLeftScaled, offsetTopScaled, offsetRightScaled, offsetBottomScaled);
    }

    /**
     * Copies the inset of the cover's spine-cut plane; drawBackground calls it only while the rect
     * is still empty.
     */
    public void updateSpineRect() {
        Rect r = mBookEditor.getDocument().getPlane(GroupId.Cover, PlaneType.CoverSpineCut).getInset();
        mRectSpine.set(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
    }

    @Override
    public void drawForeground(ICanvas g, RectF renderArea, RectF pageRect, float offsetLeftScaled, float offsetTopScaled, float offsetRightScaled, float offsetBottomScaled) {
        // Cover branch: a gradient band right of the spine, base-class shadows over the front
        // cover, and a line at the spine's left edge. drawClipping runs after either branch.
        if (mIsOnCover) {
            //Spine cover shadow
            LinearGradient gradient = new LinearGradient(
                    (int) mRectSpine.right,
                    0,
                    (int) mRectSpine.right + 100,
                    0,
                    new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(51, 0, 0, 0),
                            Color.argb(51, 0, 0, 0), Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(27, 0, 0, 0),
                            Color.TRANSPARENT}, new float[]{0, 0.1f, 0.2f, 0.42f, 0.57f, 0.72f, 0.88f,
                    1}, Shader.TileMode.REPEAT);
            // The stops fade in to alpha 51 (20% of 255) between 0.2 and 0.42, fade out by 0.57,
            // and add a weaker alpha 27 peak at 0.88.
            mCoverPaint.setShader(new AndroidShader(gradient));
            // The rect matches the gradient's 100-unit extent exactly, so REPEAT never wraps
            // inside it; it runs from y = 0 to the page bottom.
            g.drawRect((int) mRectSpine.right,
                    0,
                    (int) mRectSpine.right + 100,
                    (int) pageRect.bottom,
                    mCoverPaint);
            // The shadows start at the spine's right edge, not pageRect.left; the border widths
            // are zero if drawBackground last ran on the cover.
            drawShadows(g, mWidthBorderLeft,
                    mWidthBorderRight,
                    mWidthBorderTop,
                    mWidthBorderBottom,
                    (int) mRectSpine.right,
                    (int) pageRect.top,
                    (int) pageRect.right,
                    (int) pageRect.bottom);
            g.drawLine(mRectSpine.left, 0, mRectSpine.left, (int) pageRect.bottom, mShadowPaint);
        } else {
            // Open-book branch: an inner spine gradient at half the page width, mirrored when the
            // position is below 0.5, then shadows over the whole page rect.
            int pageHeightScaled = (int) pageRect.height();
            //lower body of open book
            drawInnerSpine(g, (int) (pageRect.width() / 2), 0, pageHeightScaled, mBookPosition < 0.5f);
            //OpenBookShadows
            drawShadows(g, mWidthBorderLeft,
                    mWidthBorderRight,
                    mWidthBorderTop,
                    mWidthBorderBottom,
                    (int) pageRect.left,
                    (int) pageRect.top,
                    (int) pageRect.right,
                    (int) pageRect.bottom);
        }
        //clipping
        drawClipping(g, pageRect, offsetLeftScaled, offsetTopScaled, offsetRightScaled, offsetBottomScaled);
    }

    private int getNrOfLinesRight() {
        // Only position exactly 1 gives a single right strip, 0.9 up to below 1 gives two, and
        // anything lower gives three.
        return mBookPosition == 1 ? 1 : mBookPosition >= 0.9 ? 2 : 3;
    }

    private int getNrOfLinesLeft() {
        // Left edges: up to 0.1 gives one strip, up to 0.2 gives two, and anything above gives
        // three; for example 0.15 gives two.
        return mBookPosition <= 0.1 ? 1 : mBookPosition <= 0.2 ? 2 : 3;
    }

    @Override
    public int getPaddingLeft() {
        // Each padding value is the border width last set plus the size of the matching inherited
        // shadow image, so it changes after setGroupId and after each drawBackground.
        return mWidthBorderLeft + mBmpShadowLeft_Center.getWidth();
    }

    @Override
    public int getPaddingRight() {
        return mWidthBorderRight + mBmpShadowRight_Center.getWidth();
    }

    @Override
    public int getPaddingTop() {
        return mWidthBorderTop + mBmpShadowTop.getHeight();
    }

    @Override
    public int getPaddingBottom() {
        return mWidthBorderBottom + mBmpShadowBottom.getHeight();
    }

    public int getWidthBorderRight() {
        return mWidthBorderRight;
    }

    public void setGroupId(GroupId groupId) {
        mIsOnCover = groupId == GroupId.Cover;
        mCurrentPage = groupId.getLogicalPageNumber();
        // A 0 numerator gives 0, and the last double page gives 1.
        mBookPosition = ((float) groupId.getLogicalPageNumber()) / ((float) mBookEditor.getLastDoublePage().getLogicalPageNumber());
        mWidthBorderLeft = 0;
        mWidthBorderRight = 0;
        // The left border is max(round(pos*3), 1) fold widths plus two background widths; for pos
        // 0.25, fold 20 and background 40 that is 1*20 + 80 = 100. The right side uses 1 - pos:
        // round(2.25) = 2, so 40 + 80 = 120. drawBackground later replaces both values.
        mWidthBorderLeft = (Math.max(Math.round(mBookPosition * 3f), 1) * mBmpPageFoldLeft.getWidth())
                + mBackgroundMap.get(mCurrentPage).getWidth() * 2;
        mWidthBorderRight = (Math.max(Math.round((1 - mBookPosition) * 3f), 1) * mBmpPageFoldRight.getWidth())
                + mBackgroundMap.get(mCurrentPage).getWidth() * 2;
    }

    /**
     *
     * @param g
     * @param left     Left open book edge
     * @param top      Top open book edge
     * @param bottom   Bottom open book edge
     * @param nrOfPage Number of pages to draw
     * @return border-width of whole area
     */
    private int drawOpenBookBorderLeft(ICanvas g, int left, int top, int bottom, int nrOfPage) {
        // Draws nrOfPage strips moving leftward from the page edge, then fills the remaining
        // reserved slots with background. For nrOfPage from 1 to 3, the returned width is always 3
        // fold widths plus 1 background width.
        int borderWidth = 0;
        final int pageWidth = mBmpPageFoldLeft.getWidth();
        mPageBackgroundPaint.setShader(mGraphics.createBitmapShader(mBackgroundMap.get(mCurrentPage), IShader.TileMode.REPEAT, IShader.TileMode.REPEAT));
        final int brightness = getBrightnessForBackgroundOnPage(mCurrentPage);
        // The alpha follows the background brightness, from 127 for black up to 254 for white, and
        // all four line paints share it until the next border draw.
        final int outlineColor = Color.argb(brightness / 2 + 127, 192, 191, 191);
        mPageOutlinePaint.setColor(outlineColor);
        mShadowPaint.setColor(outlineColor);
        mInnerSpinePaint.setColor(outlineColor);
        mFoldingPaint.setColor(outlineColor);
        // This starts one fold width left of the page edge, so the first strip ends exactly at the
        // page.
        left = left - pageWidth;
        for (int i = 0; i < nrOfPage; i++) {
            // The outline sits on the strip's right side, the one nearer the page.
            int actualX = left + pageWidth;
            //fill page background
            g.drawRect(left, top, actualX, bottom, mPageBackgroundPaint);
            //Draw border
            g.drawLine(actualX, top, actualX, bottom, mPageOutlinePaint);
            //paper shadow with shadebottom
            mTileable.stretchHorTileVerExactly(mBmpPageFoldLeft,
                    g,
                    left,
                    top,
                    actualX,
                    bottom, null);
            borderWidth += pageWidth;
            left -= pageWidth;
        }
        // The outer edge of the last strip drawn; with left 0, fold 20 and two strips it is -60.
        final int borderLeft = left;
        // The remaining unused slots move the back fill's far edge outward: two strips leave one
        // slot, so the edge moves from -60 to -80.
        for (int i = 0; i < MAX_COUNT_OF_BORDER_LINES - nrOfPage; i++) {
            left -= pageWidth;
        }
        // For two strips this passes -60 and -40; the back fill then tiles from -100 to -40 and
        // returns 60, for a total of 100.
        borderWidth += drawOpenBookBackLeft(g, left + pageWidth, borderLeft + pageWidth, top, bottom);
        return borderWidth;
    }

    private int getBrightnessForBackgroundOnPage(int currentPage) {
        // Only the top-left pixel is sampled, weighted 0.299, 0.587 and 0.114 and rooted; pure
        // white gives 255 and black gives 0.
        int pixel = mBackgroundMap.get(currentPage).getPixel(0, 0);
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        return (int) Math.sqrt(0.299 * Math.pow(red, 2) + 0.587 * Math.pow(green, 2) + 0.114 * Math.pow(blue, 2));
    }

    /**
     * Returns (n + 1) times the left fold width, for example 80 for n = 3 and fold 20; the right
     * side is measured with the left fold width too.
     */
    private int getWidthNonVisiblePages(int nrOfVisiblePages) {
        int width = mBmpPageFoldLeft.getWidth();
        int borderLeft = 0;
        for (int i = 0; i < nrOfVisiblePages; i++) {
            borderLeft += width;
        }
        return borderLeft + width;
    }

    /**
     *
     * @param g
     * @param left              left border to draw
     * @param right             right border to draw
     * @param top               top border to draw
     * @param bottom            bottom border to draw
     * @return border-width of whole area
     */
    private int drawOpenBookBackLeft(ICanvas g, int left, int right, int top, int bottom) {
        // Both edges shift left by one background width, and the tile ends at the unshifted right
        // edge, so it fills the gap plus an extra background width outward.
        int backgroundWidth = this.mBackgroundMap.get(mCurrentPage).getWidth();
        left = left - backgroundWidth;
        right = right - backgroundWidth;
        mTileable.stretchHorTileVerExactly(this.mBackgroundMap.get(mCurrentPage),
                g,
                left,
                top,
                right + backgroundWidth,
                bottom, null);
        return (right - left) + backgroundWidth;
    }

    private int drawOpenBookBackTop(ICanvas g, int left, int right, int top) {
        // The background's width is used as the strip height; the margin uses that width
        // vertically.
        int backgroundHeight = this.mBackgroundMap.get(mCurrentPage).getWidth();
        top = top - backgroundHeight;
        mTileable.stretchHorTileVerExactly(this.mBackgroundMap.get(mCurrentPage),
                g,
                left,
                top,
                right,
                top + backgroundHeight, null);
        return backgroundHeight;
    }

    private int drawOpenBookBackBottom(ICanvas g, int left, int right, int bottom) {
        // The strip is drawn downward from bottom, mirroring drawOpenBookBackTop, and returns the
        // same height.
        int backgroundHeight = this.mBackgroundMap.get(mCurrentPage).getWidth();
        mTileable.stretchHorTileVerExactly(this.mBackgroundMap.get(mCurrentPage),
                g,
                left,
                bottom,
                right,
                bottom + backgroundHeight, null);
        return backgroundHeight;
    }

    /**
     *
     * @param g
     * @param left     Left open book edge
     * @param top      Top open book edge
     * @param bottom   Bottom open book edge
     * @param nrOfPage Number of pages to draw
     * @return border-width of whole area
     */
    private int drawOpenBookBorderRight(ICanvas g, int left, int top, int bottom, int nrOfPage) {
        // Mirror of the left border: strips go rightward from the page edge. With nrOfPage from 1
        // to 3, the result is again 3 fold widths plus 1 background width.
        int borderWidth = 0;
        final int pageWidth = mBmpPageFoldRight.getWidth();
        mPageBackgroundPaint.setShader(mGraphics.createBitmapShader(mBackgroundMap.get(mCurrentPage), IShader.TileMode.REPEAT, IShader.TileMode.REPEAT));
        final int brightness = getBrightnessForBackgroundOnPage(mCurrentPage);
        final int outlineColor = Color.argb(brightness / 2 + 127, 192, 191, 191);
        mPageOutlinePaint.setColor(outlineColor);
        mShadowPaint.setColor(outlineColor);
        mInnerSpinePaint.setColor(outlineColor);
        mFoldingPaint.setColor(outlineColor);
        // actualX ends at the outer edge of the last strip drawn; borderRight stays at left if no
        // strip is drawn.
        int actualX = left;
        int borderRight = left;
        for (int i = 0; i < nrOfPage; i++) {
            int nextX = actualX + pageWidth;
            //fill page background
            g.drawRect(actualX, top, nextX, bottom, mPageBackgroundPaint);
            //Draw border
            g.drawLine(actualX, top, actualX, bottom, mPageOutlinePaint);
            //paper shadow with shadebottom
            mTileable.stretchHorTileVerExactly(mBmpPageFoldRight,
                    g,
                    actualX,
                    top,
                    nextX,
                    bottom, null);
            borderWidth += pageWidth;
            borderRight = nextX;
            actualX += pageWidth;
        }
        // Unused slots push the back fill's far edge outward: one strip with page width W and fold
        // 20 gives borderRight W + 60.
        for (int i = 0; i < MAX_COUNT_OF_BORDER_LINES - nrOfPage; i++) {
            borderRight += pageWidth;
        }
        // The back fill starts right after the last strip, so strips and fill meet without a gap.
        borderWidth += drawOpenBookBackRight(g, actualX, borderRight, top, bottom);
        return borderWidth;
    }

    private int drawOpenBookBackRight(ICanvas g, int left, int right, int top, int bottom) {
        int backgroundWidth = this.mBackgroundMap.get(mCurrentPage).getWidth();
        mTileable.stretchHorTileVerExactly(this.mBackgroundMap.get(mCurrentPage),
                g,
                left,
                top,
                right + backgroundWidth,
                bottom, null);

        // Returns the gap plus one background width, so (3 - n) fold widths plus the background
        // width.
        return (right - left) + backgroundWidth;
    }


    private void drawInnerSpine(ICanvas g, float spineX, float spineY, float pageHeightScaled, boolean switchMirrorDegradeDirection) {
        // Together with the caller's flag, this makes the half-length spineX / 6 times max(pos, 1
        // - pos). For spineX 600 that is 100 at either end of the book and 50 in the middle; for
        // pos 0.25 it is 75.
        float gradientLength = ((spineX / 6) * (switchMirrorDegradeDirection ? 1 - mBookPosition : mBookPosition));
        LinearGradient gradient = new LinearGradient(
                spineX - gradientLength,
                spineY,
                spineX + gradientLength,
                spineY,
                new int[]{Color.TRANSPARENT, Color.argb(11, 0, 0, 0), Color.argb(11, 0, 0, 0), Color.argb(11, 0, 0, 0),
                        Color.TRANSPARENT}, new float[]{0f, 0.4f, 0.5f, 0.6f, 1f},
                Shader.TileMode.REPEAT);
        mInnerSpinePaint.setShader(new AndroidShader(gradient));
        // The rect covers the gradient's span exactly, from y = spineY down to pageHeightScaled.
        g.drawRect(spineX - gradientLength,
                spineY,
                spineX + gradientLength,
                pageHeightScaled,
                mInnerSpinePaint);

        // The centre line uses the shadow paint, whose colour was last set by a border draw.
        g.drawLine(spineX, spineY, spineX, pageHeightScaled, mShadowPaint);
    }

    @Override
    public void setProjectGroup(GroupId groupId, int singlePages) {
        // The page count is ignored; only the group is applied.
        setGroupId(groupId);
    }
}
