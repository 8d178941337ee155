/*
 * Turns touches on the editor view into area picks, taps and a long-press swap gesture. Every hit
 * test maps the view point through the inverse view matrix and searches the current group, so
 * nothing can be picked until setProjectGroupId and setViewMatrix have been called. DOWN selects
 * the area under the finger and may schedule a long press on the main looper. While setSwapArea
 * holds an area, MOVE marks and previews targets, and UP or CANCEL ends the swap. Selection, mark,
 * swap area and the pending long press are the state these steps share.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.SnapController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ImagePreviewsCallbacks;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ToolMode;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectTouchEngine;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.Plane;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class PTE_Cewe implements IProjectTouchEngine {
	protected ToolMode mToolMode;
	protected ToolMode mNextToolMode;
	/**
	 * The DOWN position in view pixels, used for the touch-slop and tap distance checks.
	 */
	protected float mTouchDownXView;
	protected float mTouchDownYView;
	protected ListenerOnMarkPlane mListenerOnMarkPlane;
	protected ListenerTouchEngine mListenerTouchEngine;
	private final Context mContext;
	private final IGraphics mGraphics;
	/**
	 * The largest finger movement, in view pixels, that still counts as a tap.
	 */
	private final int mTouchRadiusPx;
	private final float mSnapThreshold;
	private final AreaHelper mAreaHelper;
	private final ImagePreviewsCallbacks mImagePreviewsCallbacks;
	private boolean mOnTouchReturnsTrue = true;
	private boolean mViewMatrixGestures = true;
	private final Set<ToolMode.TMType> mAllowedToolModes = EnumSet.noneOf(ToolMode.TMType.class);
	private GroupId mGroupId;
	private int mViewPortW;
	private int mViewPortH;
	private IMatrix mViewMatrix;
	/**
	 * During a swap this is the target under the finger; mark and remMark also set it from
	 * outside.
	 */
	private Area mMarked;
	private Area mSelected;
	private static final ToolMode SWAP_CONTENT = new ToolMode(ToolMode.TMType.SEL_AREA_SWAP_CONTENT);
	/**
	 * Long presses are posted here, so the swap start always runs on the main thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ListenerTools mListenerTools;
	private SelectionFilterArea mDnDFilter;
	/**
	 * The pending long press, or null when none is scheduled.
	 */
	private Runnable mLongPress;
	private Area mSwapArea;
	private ListenerTouchEngine mListenerOnTap;

	public PTE_Cewe(Context context, IGraphics g, int touchRadiusPx, float snapThreshold, AreaHelper areaHelper, SnapController snapController, ImagePreviewsCallbacks imagePreviewsCallbacks) {
		mContext = context;
		mGraphics = g;
		mTouchRadiusPx = touchRadiusPx;
		mSnapThreshold = snapThreshold;
		mAreaHelper = areaHelper;
		mImagePreviewsCallbacks = imagePreviewsCallbacks;
		mToolMode = ToolMode.NONE;
		mNextToolMode = ToolMode.NONE;
	}

	private ProjectDocument getData() {
		// The project's model must be a ProjectDocument, or this cast fails.
		return (ProjectDocument) mAreaHelper.getProject().getModel().get();
	}

	public void setOnTouchReturnsTrue(boolean returnsTrue) {
		mOnTouchReturnsTrue = returnsTrue;
	}

	public void disallowViewMatrixGestures() {
		mViewMatrixGestures = false;
	}

	// An empty list allows every tool mode.
	public void clearAllowedToolModeList() {
		mAllowedToolModes.clear();
	}

	public void setListenerTouchEngine(ListenerTouchEngine l) {
		mListenerTouchEngine = l;
	}

	// told the area a tap selected
	public void setListenerOnTap(ListenerTouchEngine l) {
		mListenerOnTap = l;
	}

	// A tap that marks a plane ends its gesture before the UP reaches onTouch: no long press follows it.
	public void setListenerOnMarkPlane(ListenerOnMarkPlane l) {
		mListenerOnMarkPlane = new ListenerOnMarkPlane() {
			public void onMarkPlane(Plane plane) {
				cancelLongPress();
				l.onMarkPlane(plane);
			}

			public void onClearPlaneMark() {
				l.onClearPlaneMark();
			}
		};
	}

	public GroupId getProjectGroupId() {
		return mGroupId;
	}

	public void setProjectGroupId(GroupId groupId) {
		GroupId old = mGroupId;
		// Reference comparison: only a different GroupId object counts as a change, and a change
		// clears the mark and selection from the old group.
		if (old != groupId) {
			mGroupId = groupId;
			mMarked = null;
			mSelected = null;
			onSetProjectGroupId(old, groupId);
		}
	}

	public void setViewPort(int width, int height) {
		mViewPortW = width;
		mViewPortH = height;
	}

	public void setViewMatrix(IMatrix matrix) {
		mViewMatrix = matrix;
	}

	public void clearSelection() {
		mSelected = null;
	}

	public void remMark() {
		mMarked = null;
	}

	public void mark(Area area) {
		mMarked = area;
	}

	public void select(String areaId) {
		// A null id clears the selection; otherwise the area is looked up in the project document.
		mSelected = areaId == null ? null : getData().getArea(areaId);
	}

	public Area getObjMarked() {
		return mMarked;
	}

	public Area getObjSelected() {
		return mSelected;
	}

	public Object getSwapArea() {
		return mSwapArea;
	}

	// The area being swapped; non-null puts the engine into swap-content mode, null ends it.
	public void setSwapArea(Area area) {
		mSwapArea = area;
		mToolMode = area == null ? ToolMode.NONE : SWAP_CONTENT;
	}

	public void setListenerTools(ListenerTools l) {
		mListenerTools = l;
	}

	// While set, only areas it accepts are swap targets.
	public void setDnDFilter(SelectionFilterArea filter) {
		mDnDFilter = filter;
	}

	public ToolMode getToolMode() {
		return mToolMode;
	}

	// A finger held still on an area for the long-press time starts swapping it; while swapping, the target under
	// the finger is marked and previewed; UP or CANCEL ends the swap.
	public boolean onTouch(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mTouchDownXView = x;
				mTouchDownYView = y;
				cancelLongPress();
				mSelected = pickArea(x, y);
				// A second pick, made only when a tools listener is set and swapping is allowed,
				// chooses the area a long press may swap.
				Area a = mListenerTools != null && isToolModeAllowed(ToolMode.TMType.SEL_AREA_SWAP_CONTENT) ? pickArea(x, y) : null;
				// a keep-out zone holds nothing to drag
				if (a != null && !a.getMarkerHelper().isKeepOutZone()) {
					// The runnable only reports onSwapLongPressStart; the swap itself runs once
					// setSwapArea is given an area.
					mLongPress = () -> {
						mLongPress = null;
						mListenerTools.onSwapLongPressStart(a.getId());
					};
					mHandler.postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
				}
				break;
			// Before a swap, moving farther than the touch slop cancels the long press; with a
			// slop of 24, a move of (15, 20) is 25 and cancels.
			case MotionEvent.ACTION_MOVE:
				if (mSwapArea != null) {
					hoverSwapTarget(pickArea(x, y));
				} else if (Math.hypot(x - mTouchDownXView, y - mTouchDownYView) > ViewConfiguration.get(mContext).getScaledTouchSlop()) {
					cancelLongPress();
				}
				break;
			// A second finger makes a multi-touch gesture, which never becomes a long press.
			case MotionEvent.ACTION_POINTER_DOWN:
				cancelLongPress();
				break;
			case MotionEvent.ACTION_UP:
			// CANCEL never counts as a tap, and a swap ended by CANCEL is dropped without
			// onSwapInnerMatrixDoIt.
			case MotionEvent.ACTION_CANCEL:
				cancelLongPress();
				// a tap: DOWN and UP on the area picked at DOWN, the finger moved less than the touch radius
				if (mSelected != null && mListenerOnTap != null && e.getActionMasked() == MotionEvent.ACTION_UP
						&& Math.hypot(x - mTouchDownXView, y - mTouchDownYView) < mTouchRadiusPx && pickArea(x, y) == mSelected) {
					mListenerOnTap.onSelect(mSelected.getId());
				}
				if (mSwapArea != null) {
					if (mMarked != null && e.getActionMasked() == MotionEvent.ACTION_UP && innerMatrixSwapAllowed()) {
						mListenerTools.onSwapInnerMatrixDoIt(mSwapArea.getId(), mMarked.getId());
					}
					// The mark is cleared before setSwapArea(null) resets the tool mode to NONE,
					// and then the listener hears the end.
					mMarked = null;
					setSwapArea(null);
					mListenerTools.onSwapLongPressEnd();
				}
				break;
		}
		// With returnsTrue off, the event is consumed only while an area is selected or a swap is
		// running.
		return mOnTouchReturnsTrue || mSelected != null || mSwapArea != null;
	}

	private void cancelLongPress() {
		if (mLongPress != null) {
			mHandler.removeCallbacks(mLongPress);
			mLongPress = null;
		}
	}

	private void hoverSwapTarget(Area hit) {
		// The swap area itself, and any area the DnD filter rejects, is never a target.
		Area target = hit == mSwapArea || hit != null && mDnDFilter != null && !mDnDFilter.accepts(hit) ? null : hit;
		if (target == mMarked) {
			return;
		}
		// For example, while swapping A, moving over accepted B sends preview start (A, B). Moving
		// on to rejected C sends preview end (A, B) and not-possible for C. Further rejected areas
		// send nothing, since no target is marked.
		if (mMarked != null) {
			mListenerTools.onSwapInnerMatrixPreviewEnd(mSwapArea.getId(), mMarked.getId());
		}
		mMarked = target;
		if (target != null) {
			mListenerTools.onSwapInnerMatrixPreviewStart(mSwapArea.getId(), target.getId());
		} else if (hit != null && hit != mSwapArea) {
			mListenerTools.onSwapInnerMatrixNotPossible(hit.getId());
		}
	}

	// The topmost pickable area of the current group under the view point (x, y).
	private Area pickArea(float x, float y) {
		IMatrix inverse = mGraphics.createMatrix();
		// A singular view matrix cannot be inverted, so nothing is picked.
		if (mGroupId == null || mViewMatrix == null || !mViewMatrix.invert(inverse)) {
			return null;
		}
		float[] p = {x, y};
		inverse.mapPoints(p);
		List<Area> areas = filterAreas(getData().getGroup(mGroupId));
		// Walks from the top area down, so the first hit is the one drawn on top.
		for (int i = areas.size() - 1; i >= 0; i--) {
			Area a = areas.get(i);
			// Right and bottom edges are excluded, so a point on a shared edge belongs to one area
			// only.
			if (p[0] >= a.getLeft() && p[0] < a.getLeft() + a.getWidth() && p[1] >= a.getTop() && p[1] < a.getTop() + a.getHeight() && isObjPickable(a)) {
				return a;
			}
		}
		return null;
	}

	// The first plane of the filter's types in the current group that holds the view point (x, y).
	public Plane pickPlane(float x, float y, SelectionFilterPlane filter) {
		IMatrix inverse = mGraphics.createMatrix();
		if (mGroupId == null || mViewMatrix == null || !mViewMatrix.invert(inverse)) {
			return null;
		}
		float[] p = {x, y};
		inverse.mapPoints(p);
		Group group = getData().getGroup(mGroupId);
		// The filter's plane order decides which of several overlapping planes wins.
		for (PlaneType type : filter.getPlanes()) {
			Plane plane = group.getPlane(type);
			RectF r = plane == null ? null : plane.getInset().asRectF();
			if (r != null && p[0] >= r.left && p[0] < r.right && p[1] >= r.top && p[1] < r.bottom) {
				return plane;
			}
		}
		return null;
	}

	protected boolean isObjPickable(Area area) {
		return area.getVisibility() == Area.Visibility.VISIBLE;
	}

	protected boolean isToolModeAllowed(ToolMode.TMType type) {
		return mAllowedToolModes.isEmpty() || mAllowedToolModes.contains(type);
	}

	// a long press pending in the old group does not fire in the new one
	protected void onSetProjectGroupId(GroupId oldId, GroupId newId) {
		cancelLongPress();
	}

	// the areas touches may hit, bottom to top
	protected List<Area> filterAreas(Group group) {
		return group.getSortedAreas();
	}

	// Whether the engine itself swaps the two areas' content when a swap is dropped on a target.
	protected boolean innerMatrixSwapAllowed() {
		return true;
	}

	// whether a text area offers the inner-matrix tool: its content is not an image
	protected boolean htmlCheckToolInnerMatrix(Area area) {
		return false;
	}

	public interface ListenerOnMarkPlane {
		void onMarkPlane(Plane plane);
		void onClearPlaneMark();
	}

	/**
	 * Only the swap callbacks are called from this class.
	 */
	public interface ListenerTools {
		void onMoveStart(String id);
		void onMoveSet(String id, float dx, float dy);
		void onMoveEnd(String id);
		void onScale(String id, float cx, float cy, float deltaX, float deltaY, float[] mat);
		void onScaleStart(String id);
		void onScaleEnd(String id);
		void onRotateStart(String id);
		void onRotateSet(String id, float deg);
		void onRotateEnd(String id);
		void onInnerMatrixStart(String id);
		void onInnerMatrixSet(String id, float[] mat);
		void onInnerMatrixEnd(String id, boolean discard);
		void onAreaInfo(String id);
		void onSwapInnerMatrixPreviewStart(String id, String id2);
		void onSwapInnerMatrixPreviewEnd(String id, String id2);
		void onSwapInnerMatrixDoIt(String id, String id2);
		void onSwapLongPressStart(String id);
		void onSwapLongPressEnd();
		void onSwapInnerMatrixNotPossible(String id);
	}

	public interface ListenerTouchEngine {
		void onSelect(String areaId);
	}
}
