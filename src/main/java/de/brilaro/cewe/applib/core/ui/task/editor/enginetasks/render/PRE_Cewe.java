/*
 * Renders a CWProject's document onto an Android canvas, one group at a time. Each area gets a
 * render element: RE_Image for image areas and RE_Html otherwise. Elements are created on first
 * use and cached by area id under mCacheElementsLock. draw and drawGroupPreview prepare and render
 * them under the view matrix, whose scale mViewMatrixS is the resolution they are prepared for.
 * Swap previews attach an ISwapElement to an element and record their source in mSwapSources, and
 * drawAboveArtwork paints them. Redraw requests go out through GroupInvalidCallback. setProject
 * must come before anything that reads data, and setViewMatrix before drawing.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.previews.ImagePreviews;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.AbsRenderElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.IRenderElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ISwapElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.RE_Html;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.RE_Image;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectRenderEngine;
import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.render.IArtworkDrawer;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneCategory;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.core.lang.ProgressCallback;
import de.brilaro.wdg.android.AndroidCanvas;
import de.brilaro.wdg.android.AndroidMatrix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PRE_Cewe implements IProjectRenderEngine {
	protected boolean mMultiGroup;
	protected boolean mAccumulateRenderAboveArtwork;
	/**
	 * Every access to mCacheElements in this class goes through this lock.
	 */
	protected final Object mCacheElementsLock = new Object();
	/**
	 * May map an id to null when createRenderElement returns null. The entry then stays until
	 * forceUpdate or invalidateAllGroups(true) removes it.
	 */
	protected Map<String, IRenderElement> mCacheElements = new HashMap<>();
	protected UIController mUIController;
	/**
	 * The scale passed to elements for prepare and render; only setViewMatrix writes it.
	 */
	protected float mViewMatrixS;
	protected CWProject<?> mProject;
	protected IMatrix mViewMatrix;
	protected IArtworkDrawer mArtworkDrawer;
	private boolean mFixedMaxResText = true;
	private boolean mEmptyPlaceholders = true;
	private boolean mCreateAnimations = true;
	private String mEmptyStringSignature;
	private boolean mIgnoreInvalidates;
	private boolean mRenderAboveArtworkInExtraPass;
	private GroupInvalidCallback mGroupInvalidCallback;
	private boolean mAllGroupsInvalid;
	private boolean mDelayLowRes;
	private final ImageController mImageController;
	private GroupId mGroupId;
	private int mViewPortW;
	private int mViewPortH;
	/**
	 * The page rect of the current group, computed on demand by getFullRectCut and refreshed by
	 * invalidateBounds.
	 */
	private RectF mFullRectCut;
	// swap preview: area -> the area whose content it shows
	private final Map<String, String> mSwapSources = new HashMap<>();

	public PRE_Cewe(UIController controller, ImageController imageController, AreaHelper areaHelper, ImagePreviews imagePreviews) {
		mUIController = controller;
		mImageController = imageController;
	}

	public void setProject(CWProject project) {
		mProject = project;
	}

	public ProjectDocument getData() {
		return (ProjectDocument) mProject.getModel().get();
	}

	public void setFixedMaxResText(boolean fixed) {
		mFixedMaxResText = fixed;
	}

	public void setEmptyPlaceholdersEnabled(boolean enabled) {
		mEmptyPlaceholders = enabled;
	}

	public void disableCreateAnimations() {
		mCreateAnimations = false;
	}

	public void setEmptyStringSignature(String signature) {
		mEmptyStringSignature = signature;
	}

	public void setIgnoreInvalidates(boolean ignore) {
		mIgnoreInvalidates = ignore;
	}

	public void setRenderAboveArtworkInExtraPass(boolean extraPass) {
		mRenderAboveArtworkInExtraPass = extraPass;
	}

	public void setGroupInvalidCallback(GroupInvalidCallback cb) {
		mGroupInvalidCallback = cb;
	}

	public void invalidateAllGroups(boolean dropElements) {
		// every group is drawn anew; dropElements also drops the prepared render elements
		mAllGroupsInvalid = true;
		if (dropElements) {
			synchronized (mCacheElementsLock) {
				mCacheElements.clear();
			}
		}
	}

	public void setDelayLowRes(boolean delay) {
		mDelayLowRes = delay;
	}

	public void setViewMatrix(IMatrix matrix) {
		mViewMatrix = matrix;
		float[] v = new float[9];
		matrix.getValues(v);
		// The length of the matrix's first column, so rotation does not change it. A scale of 2
		// rotated by 90 degrees gives v[0] = 0 and v[3] = 2, and hypot still gives 2.
		mViewMatrixS = (float) Math.hypot(v[0], v[3]);
	}

	public void setViewPort(int width, int height) {
		mViewPortW = width;
		mViewPortH = height;
	}

	/**
	 * Synchronized on this, like drawGroupPreview, which calls it while already holding the same
	 * monitor.
	 */
	public synchronized void setProjectGroupId(GroupId groupId) {
		mGroupId = groupId;
	}

	public void invalidateBounds() {
		// Needs mGroupId; the SinglePageCut plane of that group serves as the page.
		mFullRectCut = getData().getPlaneBounds(mGroupId, PlaneType.SinglePageCut);
	}

	// Draws the current group under the view matrix: artwork background, the areas, artwork foreground.
	// True while an element is still loading (draw again).
	public boolean draw(ICanvas canvas) {
		Group g = getData().getGroup(mGroupId);
		// The canvas and the view matrix must be the Android wrappers, because both are cast to
		// reach their delegates.
		Canvas c = ((AndroidCanvas) canvas).getDelegate();
		RectF page = new RectF(getFullRectCut());
		// port is in view pixels and page is in document units; both go to the artwork drawer
		// unchanged.
		RectF port = new RectF(0, 0, mViewPortW, mViewPortH);
		boolean pending = false;
		c.save();
		// Everything up to restore is drawn in document coordinates, on top of any transform or
		// clip the canvas already carries.
		c.concat(((AndroidMatrix) mViewMatrix).getDelegate());
		if (mArtworkDrawer != null) {
			// The second argument is twice the group count minus 2, so 12 groups give 22.
			mArtworkDrawer.setProjectGroup(mGroupId, getData().getGroups().size() * 2 - 2);
			mArtworkDrawer.drawBackground(canvas, port, page, 0, 0, 0, 0);
		}
		// The paper comes after the artwork background and before the areas, so it covers the
		// background and the areas cover it.
		drawPaper(c);
		onBeginAssembleElements(canvas);
		// The sorted order is the paint order: later areas paint over earlier ones.
		for (Area a : g.getSortedAreas()) {
			IRenderElement e = element(a);
			// element creates and caches an element even for a hidden area, but only visible areas
			// are prepared and drawn.
			if (e == null || a.getVisibility() != Area.Visibility.VISIBLE) {
				continue;
			}
			try {
				if (e.isPrepareNeeded(mViewMatrixS)) {
					e.prepare(mViewMatrixS, true);
				}
				// A single element still loading makes pending true, and the OR keeps it true for
				// the rest of the loop.
				pending |= e.render(canvas, mViewMatrixS, IRenderElement.RenderMode.NORMAL);
			} catch (Throwable t) {
				// A failing element is put in its error state while the other areas still draw.
				// drawGroupPreview skips elements in error when it counts what it waits for.
				e.setToError();
			}
		}
		onEndAssembleElements(canvas);
		if (mArtworkDrawer != null) {
			mArtworkDrawer.drawForeground(canvas, port, page, 0, 0, 0, 0);
		}
		c.restore();
		mAllGroupsInvalid = false;
		return pending;
	}

	// A book's paper in the style's page colours: the right one under the whole spread (the cover's spine too), the left one on the left page.
	private void drawPaper(Canvas c) {
		// Only book documents get paper; any other document draws none here.
		if (!(getData() instanceof ProjectDocumentBook)) {
			return;
		}
		ProjectDocumentBook doc = (ProjectDocumentBook) getData();
		Paint p = new Paint();
		// Order matters: false comes first, so the left page's rect, painted second, overwrites
		// its part of the spread.
		for (boolean left : new boolean[]{false, true}) {
			ProjectDocumentBook.PageBackground b = doc.getPageBackground(mGroupId, left);
			// A side without a PageBackground leaves that part unpainted.
			if (b != null) {
				p.setColor(b.getColor());
				RectF r = doc.getPlaneBounds(mGroupId, left ? PlaneType.LeftPageCut : PlaneType.SinglePageCut);
				c.drawRect(r.left, r.top, r.right, r.bottom, p);
			}
		}
	}

	private IRenderElement element(Area a) {
		synchronized (mCacheElementsLock) {
			// containsKey is used instead of a null check, so a null element is cached and not
			// re-created on every draw.
			if (!mCacheElements.containsKey(a.getId())) {
				IRenderElement e = createRenderElement(a, true, false);
				if (e != null) {
					// New elements get the current placeholder and animation settings; cached ones
					// change only through reapplySpecificSettings.
					applySpecificSettings(e);
				}
				mCacheElements.put(a.getId(), e);
			}
			return mCacheElements.get(a.getId());
		}
	}

	// Above the artwork: the group's swap previews, each the content of its source area moved into the swap rect.
	public DrawAboveArtworkState drawAboveArtwork(ICanvas canvas) {
		Canvas c = ((AndroidCanvas) canvas).getDelegate();
		for (Area a : getData().getGroup(mGroupId).getSortedAreas()) {
			IRenderElement e = getRenderElement(a.getId());
			ISwapElement s = e == null ? null : e.getSwapRenderElement();
			// An area with no recorded source looks up a null id, which finds nothing. A source
			// that is not cached or not an AbsRenderElement is skipped.
			IRenderElement src = s == null ? null : getRenderElement(mSwapSources.get(a.getId()));
			if (src instanceof AbsRenderElement) {
				Area sa = ((AbsRenderElement) src).getArea();
				c.save();
				c.concat(((AndroidMatrix) mViewMatrix).getDelegate());
				// The clip keeps the preview inside the swap rect. The source is stretched so its
				// area fills that rect: a 100 x 50 source in a 200 x 200 rect scales by 2 and 4.
				c.clipRect(s.getSwapLeft(), s.getSwapTop(), s.getSwapLeft() + s.getSwapWidth(), s.getSwapTop() + s.getSwapHeight());
				c.translate(s.getSwapLeft(), s.getSwapTop());
				c.scale(s.getSwapWidth() / sa.getWidth(), s.getSwapHeight() / sa.getHeight());
				// These calls apply to drawn points in reverse: the source's top-left goes to the
				// origin, is scaled, and is then placed at the swap corner.
				c.translate(-sa.getLeft(), -sa.getTop());
				src.renderPreview(canvas, sa.getWidth(), sa.getHeight(), false);
				c.restore();
			}
		}
		// Always NO_REDRAW in this class.
		return DrawAboveArtworkState.NO_REDRAW;
	}

	// Draws the plane of the group that is both a and b fitted into width x height, once all its photos are loaded.
	public synchronized void drawGroupPreview(ICanvas canvas, int width, int height, GroupId groupId, PlaneCategory a, PlaneCategory b, IArtworkDrawer artworkDrawer, ProgressCallback<Float> progress, boolean x) {
		// Falls back to SinglePageCut when no PlaneType is both a and b. When several are, the
		// last one in values() order wins.
		PlaneType type = PlaneType.SinglePageCut;
		for (PlaneType t : PlaneType.values()) {
			if (t.is(a) && t.is(b)) {
				type = t;
			}
		}
		RectF r = getData().getPlaneBounds(groupId, type);
		// Fits the plane inside width x height, keeping its aspect ratio. A 400 x 200 plane in 100
		// x 100 gives s = 0.25, so it fills 100 x 50 with 25 pixels above and below.
		float s = Math.min(width / r.width(), height / r.height());
		IMatrix m = canvas.getGraphics().createMatrix();
		// pre-calls apply to points in reverse: a point is shifted by -left, -top, then scaled,
		// then offset to the centre.
		m.preTranslate((width - r.width() * s) / 2, (height - r.height() * s) / 2);
		m.preScale(s, s);
		m.preTranslate(-r.left, -r.top);
		// draw and element read the instance fields, so the live view state is saved here and
		// swapped for the preview's; the finally block puts it back.
		IMatrix oldMatrix = mViewMatrix;
		IArtworkDrawer oldDrawer = mArtworkDrawer;
		GroupId oldGroup = mGroupId;
		setViewMatrix(m);
		mArtworkDrawer = artworkDrawer;
		setProjectGroupId(groupId);
		invalidateBounds();
		setViewPort(width, height);
		try {
			List<Area> areas = getData().getGroup(groupId).getSortedAreas();
			// Waits at most 1500 rounds with a 20 ms sleep each, about 30 s of sleeping, then
			// draws whatever is ready.
			for (int i = 0; i < 1500; i++) {
				int waiting = 0;
				for (Area area : areas) {
					IRenderElement e = element(area);
					// Elements in error no longer count as waiting, so a broken photo does not
					// hold the preview for the full wait.
					if (e != null && !e.isError() && e.isPrepareNeeded(mViewMatrixS)) {
						e.prepare(mViewMatrixS, true);
						waiting++;
					}
				}
				if (progress != null) {
					// Progress is the share of areas not waiting: 10 areas with 3 waiting report
					// 0.7, and a group with no areas reports 1.
					progress.notifyProgress(areas.isEmpty() ? 1f : 1f - (float) waiting / areas.size());
				}
				if (waiting == 0) {
					break;
				}
				Thread.sleep(20);
			}
			canvas.save();
			canvas.clipRect(0, 0, width, height);
			draw(canvas);
			canvas.restore();
		} catch (Throwable t) {
			// Any failure, including InterruptedException from sleep, is rethrown unchecked; the
			// finally block still restores state.
			throw new IllegalStateException(t);
		} finally {
			mArtworkDrawer = oldDrawer;
			mGroupId = oldGroup;
			// A null oldMatrix leaves the preview's matrix in place. Bounds are recomputed only
			// when an old group existed.
			if (oldMatrix != null) {
				setViewMatrix(oldMatrix);
			}
			if (oldGroup != null) {
				invalidateBounds();
			}
		}
	}

	public void setArtworkDrawer(IArtworkDrawer drawer) {
		mArtworkDrawer = drawer;
	}

	// the selected area's element is kept in full resolution
	public void select(String areaId) {
		synchronized (mCacheElementsLock) {
			for (IRenderElement e : mCacheElements.values()) {
				if (e != null) {
					// Every other cached element is released from high resolution, so at most one
					// area keeps it. A null areaId releases all of them.
					e.setForceHighRes(e.getId().equals(areaId));
				}
			}
		}
	}

	// Shows or hides the elements of keep-out areas.
	public void setShowKeepOutZones(boolean visible) {
		synchronized (mCacheElementsLock) {
			for (IRenderElement e : mCacheElements.values()) {
				// Only cached elements whose areas are still in the document are changed; an
				// element created later keeps its own visibility.
				if (e != null && getData().hasArea(e.getId()) && getData().getArea(e.getId()).getMarkerHelper().isKeepOutZone()) {
					e.setVisible(visible);
				}
			}
		}
	}

	// Swap preview: areaId1's element shows areaId2's content in overrideDst (view pixels; null: areaId1's own place).
	public void setSwapDiffGroup(String areaId1, String areaId2, RectF overrideDst) {
		IRenderElement e = getRenderElement(areaId1);
		if (e == null) {
			return;
		}
		RectF dst = overrideDst;
		// Without an override, the area's own document rect is mapped to view pixels, so both
		// kinds of destination share units.
		if (dst == null) {
			dst = new RectF();
			getData().getArea(areaId1).get(dst);
			mViewMatrix.mapRect(dst);
		}
		e.setSwapRenderElement(createSwapRenderElement(areaId2, dst));
		// drawAboveArtwork uses this entry to find the source element again, and clearSwap removes
		// it.
		mSwapSources.put(areaId1, areaId2);
		invalidateArea(areaId1);
	}

	// Both areas show each other's content; false if one of them is not drawn.
	public boolean setSwapSameGroup(String areaId1, String areaId2, boolean addToEndOfTab, boolean animate) {
		// Each area shows the other's content in its own place. An area without an element is
		// skipped silently, and the result reports that case with false.
		setSwapDiffGroup(areaId1, areaId2, null);
		setSwapDiffGroup(areaId2, areaId1, null);
		return getRenderElement(areaId1) != null && getRenderElement(areaId2) != null;
	}

	public void clearSwap(String areaId1, String areaId2, boolean keepOutZonesEnabled) {
		// Same as the varargs form called with the two ids.
		clearSwap(keepOutZonesEnabled, areaId1, areaId2);
	}

	// Ends the previews of the areas (none given: of all); the keep-out zones are hidden unless kept.
	public void clearSwap(boolean keepOutZonesEnabled, String... areaIds) {
		synchronized (mCacheElementsLock) {
			Collection<IRenderElement> es = mCacheElements.values();
			// An empty id list means every cached element. Given ids that are not cached look up
			// null and are skipped.
			if (areaIds.length > 0) {
				es = new ArrayList<>();
				for (String id : areaIds) {
					es.add(mCacheElements.get(id));
				}
			}
			for (IRenderElement e : es) {
				// Only elements that currently preview a swap are cleared and reported, so
				// repeating the call causes no further redraws.
				if (e != null && e.getSwapRenderElement() != null) {
					e.clearSwapRenderElement();
					mSwapSources.remove(e.getId());
					invalidateArea(e.getId());
				}
			}
		}
		// Done after the lock is released; setShowKeepOutZones takes the lock again itself.
		if (!keepOutZonesEnabled) {
			setShowKeepOutZones(false);
		}
	}

	public void forceInvalidateWithProjectGroup(GroupId groupId) {
		synchronized (mCacheElementsLock) {
			// Removes and destroys every cached element of the group, so the next draw creates
			// fresh ones. The callback then reports the group once.
			for (Area a : getData().getGroup(groupId).getSortedAreas()) {
				forceUpdate(a.getId());
			}
		}
		if (mGroupInvalidCallback != null) {
			mGroupInvalidCallback.onGroupInvalid(groupId);
		}
	}

	public void forceUpdate(String areaId) {
		synchronized (mCacheElementsLock) {
			// The entry is removed rather than reset, so element creates a new one next time.
			IRenderElement e = mCacheElements.remove(areaId);
			if (e != null) {
				e.destroy();
			}
		}
	}

	public void invalidateArea(String areaId) {
		// Only areas still in the document are reported, by their parent group; with
		// setIgnoreInvalidates(true), nothing is reported.
		if (mGroupInvalidCallback != null && !mIgnoreInvalidates && getData().hasArea(areaId)) {
			mGroupInvalidCallback.onGroupInvalid(getData().getArea(areaId).getParentGroup().getId());
		}
	}

	public void reapplySpecificSettings() {
		synchronized (mCacheElementsLock) {
			for (IRenderElement e : mCacheElements.values()) {
				if (e != null) {
					applySpecificSettings(e);
				}
			}
		}
	}

	public IRenderElement getRenderElement(String areaId) {
		synchronized (mCacheElementsLock) {
			return mCacheElements.get(areaId);
		}
	}

	// window (view) pixels to document units through the view matrix (scale and translation)
	public float convertWindowXToViewX(float x) {
		float[] v = new float[9];
		mViewMatrix.getValues(v);
		// Inverts x' = v[0] * x + v[2]. With scale 2 and translation 10, window x 50 maps to 20.
		return (x - v[2]) / v[0];
	}

	public float convertWindowYToViewY(float y) {
		float[] v = new float[9];
		mViewMatrix.getValues(v);
		return (y - v[5]) / v[4];
	}

	public RectF getFullRectCut() {
		// Computed on first request for the current group.
		if (mFullRectCut == null) {
			invalidateBounds();
		}
		return mFullRectCut;
	}

	// called on the loading thread once an element's content is ready
	protected void onPreparedElement(IRenderElement element) {
		// Reports the element's group for redraw, under the same conditions as invalidateArea.
		invalidateArea(element.getId());
	}

	protected void applySpecificSettings(IRenderElement element) {
		element.setDrawEmptyPlaceholders(mEmptyPlaceholders);
		element.setAnimationsEnabled(mCreateAnimations);
	}

	protected IRenderElement createRenderElement(Area area, boolean respectPageRotation, boolean placeholderOnly) {
		if (area.hasAbstraction(AreaImage.class)) {
			// onPreparedElement is handed to RE_Image as its callback.
			return new RE_Image(area, mImageController, this::onPreparedElement);
		}
		return new RE_Html(area);
	}

	// areaId's content with its inner matrix, placed in dstRect (view pixels).
	protected ISwapElement createSwapRenderElement(String areaId, RectF dstRect) {
		AreaImage img = getData().getArea(areaId).getAbstraction(AreaImage.class);
		// Identity by default, so a source without an AreaImage is shown unscaled; otherwise
		// getImageMatrix fills m.
		float[] m = {1, 0, 0, 0, 1, 0, 0, 0, 1};
		if (img != null) {
			img.getImageMatrix(m);
		}
		// The holder is looked up once, at creation. If it is null, the swap placeholder is
		// enabled.
		IRenderElement holder = getRenderElement(areaId);
		return new ISwapElement() {
			public float getSwapLeft() {
				// dstRect stays in view pixels and is converted through the current view matrix on
				// every call. A 200 pixel width at scale 2 gives 100 document units.
				return convertWindowXToViewX(dstRect.left);
			}

			public float getSwapTop() {
				return convertWindowYToViewY(dstRect.top);
			}

			public float getSwapWidth() {
				return dstRect.width() / mViewMatrixS;
			}

			public float getSwapHeight() {
				return dstRect.height() / mViewMatrixS;
			}

			public float[] getInnerMatrix() {
				return m;
			}

			public float getSwapAlpha() {
				return 255f;
			}

			public Object getSwapHolder() {
				return holder;
			}

			public float getSwapRotation() {
				return 0f;
			}

			public boolean isSwapPlaceholderEnabled() {
				return holder == null;
			}
		};
	}

	/**
	 * Empty hooks for subclasses, called just before and just after the area loop in draw.
	 */
	protected void onBeginAssembleElements(ICanvas canvas) {
	}

	protected void onEndAssembleElements(ICanvas canvas) {
	}

	public enum DrawAboveArtworkState {
		NO_REDRAW, REDRAW, JUST_FINISHED;

		public DrawAboveArtworkState higher(DrawAboveArtworkState other) {
			// Returns the later of the two states in declaration order, with null treated as
			// lower. NO_REDRAW.higher(REDRAW) is REDRAW, and JUST_FINISHED.higher(REDRAW) is
			// JUST_FINISHED.
			return other != null && other.ordinal() > ordinal() ? other : this;
		}
	}

	public interface GroupInvalidCallback {
		void onGroupInvalid(GroupId groupId);
	}
}
