package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch;

import android.content.Context;
import android.view.MotionEvent;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;

import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.SnapController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ImagePreviewsCallbacks;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ToolMode;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectTouchEngine;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.Plane;

import java.util.List;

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

	public PTE_Cewe(Context context, IGraphics g, int touchRadiusPx, float snapThreshold, AreaHelper areaHelper, SnapController snapController, ImagePreviewsCallbacks imagePreviewsCallbacks) {
		mContext = context;
		mGraphics = g;
		mTouchRadiusPx = touchRadiusPx;
		mSnapThreshold = snapThreshold;
		mAreaHelper = areaHelper;
		mImagePreviewsCallbacks = imagePreviewsCallbacks;
	}

	public void setOnTouchReturnsTrue(boolean b) {
		mOnTouchReturnsTrue = b;
	}

	public void disallowViewMatrixGestures() {
		mViewMatrixGestures = false;
	}

	public void clearAllowedToolModeList() {
		throw new UnsupportedOperationException("missing");
	}

	public void setListenerOnMarkPlane(ListenerOnMarkPlane l) {
		mListenerOnMarkPlane = l;
	}

	public GroupId getProjectGroupId() {
		throw new UnsupportedOperationException("missing");
	}

	public void setProjectGroupId(GroupId groupId) {
		throw new UnsupportedOperationException("missing");
	}

	public void setViewPort(int width, int height) {
		throw new UnsupportedOperationException("missing");
	}

	public void setViewMatrix(IMatrix matrix) {
		throw new UnsupportedOperationException("missing");
	}

	public void clearSelection() {
		throw new UnsupportedOperationException("missing");
	}

	public void remMark() {
		throw new UnsupportedOperationException("missing");
	}

	public void mark(Area area) {
		throw new UnsupportedOperationException("missing");
	}

	public void select(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public Area getObjMarked() {
		throw new UnsupportedOperationException("missing");
	}

	public Area getObjSelected() {
		throw new UnsupportedOperationException("missing");
	}

	public Object getSwapArea() {
		throw new UnsupportedOperationException("missing");
	}

	public ToolMode getToolMode() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean onTouch(MotionEvent e) {
		throw new UnsupportedOperationException("missing");
	}

	public Plane pickPlane(float x, float y, SelectionFilterPlane filter) {
		throw new UnsupportedOperationException("missing");
	}

	protected boolean isObjPickable(Area area) {
		throw new UnsupportedOperationException("missing");
	}

	protected boolean isToolModeAllowed(ToolMode.TMType type) {
		throw new UnsupportedOperationException("missing");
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
