package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch;

import android.content.Context;
import android.view.MotionEvent;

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
	protected float mTouchDownXView;
	protected float mTouchDownYView;
	protected ListenerOnMarkPlane mListenerOnMarkPlane;
	protected ListenerTouchEngine mListenerTouchEngine;
	private final Context mContext;
	private final IGraphics mGraphics;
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
	private Area mMarked;
	private Area mSelected;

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
		return (ProjectDocument) mAreaHelper.getProject().getModel().get();
	}

	public void setOnTouchReturnsTrue(boolean b) {
		mOnTouchReturnsTrue = b;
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

	public void setListenerOnMarkPlane(ListenerOnMarkPlane l) {
		mListenerOnMarkPlane = l;
	}

	public GroupId getProjectGroupId() {
		return mGroupId;
	}

	public void setProjectGroupId(GroupId groupId) {
		GroupId old = mGroupId;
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
		mSelected = areaId == null ? null : getData().getArea(areaId);
	}

	public Area getObjMarked() {
		return mMarked;
	}

	public Area getObjSelected() {
		return mSelected;
	}

	public Object getSwapArea() {
		throw new UnsupportedOperationException("missing");
	}

	public ToolMode getToolMode() {
		return mToolMode;
	}

	public boolean onTouch(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mTouchDownXView = e.getX();
			mTouchDownYView = e.getY();
		}
		return mOnTouchReturnsTrue;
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
		throw new UnsupportedOperationException("missing");
	}

	protected boolean isToolModeAllowed(ToolMode.TMType type) {
		return mAllowedToolModes.isEmpty() || mAllowedToolModes.contains(type);
	}

	protected void onSetProjectGroupId(GroupId oldId, GroupId newId) {
		throw new UnsupportedOperationException("missing");
	}

	protected List<Area> filterAreas(Group group) {
		throw new UnsupportedOperationException("missing");
	}

	protected boolean innerMatrixSwapAllowed() {
		throw new UnsupportedOperationException("missing");
	}

	protected boolean htmlCheckToolInnerMatrix(Area area) {
		throw new UnsupportedOperationException("missing");
	}

	public interface ListenerOnMarkPlane {
		void onMarkPlane(Plane plane);
		void onClearPlaneMark();
	}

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
