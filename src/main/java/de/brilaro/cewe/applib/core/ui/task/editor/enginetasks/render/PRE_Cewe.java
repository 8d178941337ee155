package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render;

import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.previews.ImagePreviews;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.IRenderElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ISwapElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectRenderEngine;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.render.IArtworkDrawer;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneCategory;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.core.lang.ProgressCallback;

import java.util.HashMap;
import java.util.Map;

public class PRE_Cewe implements IProjectRenderEngine {
	protected boolean mMultiGroup;
	protected boolean mAccumulateRenderAboveArtwork;
	protected final Object mCacheElementsLock = new Object();
	protected Map<String, IRenderElement> mCacheElements = new HashMap<>();
	protected UIController mUIController;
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

	public PRE_Cewe(UIController controller, ImageController imageController, AreaHelper areaHelper, ImagePreviews imagePreviews) {
		mUIController = controller;
	}

	public void setProject(CWProject project) {
		mProject = project;
	}

	public ProjectDocument getData() {
		return (ProjectDocument) mProject.getModel().get();
	}

	public void setFixedMaxResText(boolean b) {
		mFixedMaxResText = b;
	}

	public void setEmptyPlaceholdersEnabled(boolean b) {
		mEmptyPlaceholders = b;
	}

	public void disableCreateAnimations() {
		mCreateAnimations = false;
	}

	public void setEmptyStringSignature(String signature) {
		mEmptyStringSignature = signature;
	}

	public void setIgnoreInvalidates(boolean b) {
		mIgnoreInvalidates = b;
	}

	public void setRenderAboveArtworkInExtraPass(boolean b) {
		mRenderAboveArtworkInExtraPass = b;
	}

	public void setGroupInvalidCallback(GroupInvalidCallback cb) {
		mGroupInvalidCallback = cb;
	}

	public void invalidateAllGroups(boolean b) {
		// every group is drawn anew; b also drops the prepared render elements
		mAllGroupsInvalid = true;
		if (b) {
			synchronized (mCacheElementsLock) {
				mCacheElements.clear();
			}
		}
	}

	public void setDelayLowRes(boolean b) {
		throw new UnsupportedOperationException("missing");
	}

	public void setViewMatrix(IMatrix matrix) {
		mViewMatrix = matrix;
		float[] v = new float[9];
		matrix.getValues(v);
		mViewMatrixS = (float) Math.hypot(v[0], v[3]);
	}

	public void setViewPort(int width, int height) {
		throw new UnsupportedOperationException("missing");
	}

	public synchronized void setProjectGroupId(GroupId groupId) {
		throw new UnsupportedOperationException("missing");
	}

	public void invalidateBounds() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean draw(ICanvas canvas) {
		throw new UnsupportedOperationException("missing");
	}

	public DrawAboveArtworkState drawAboveArtwork(ICanvas canvas) {
		throw new UnsupportedOperationException("missing");
	}

	public void drawGroupPreview(ICanvas canvas, int width, int height, GroupId groupId, PlaneCategory a, PlaneCategory b, IArtworkDrawer artworkDrawer, ProgressCallback<Float> progress, boolean x) {
		throw new UnsupportedOperationException("missing");
	}

	public void setArtworkDrawer(IArtworkDrawer drawer) {
		mArtworkDrawer = drawer;
	}

	public void select(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void setShowKeepOutZones(boolean visible) {
		throw new UnsupportedOperationException("missing");
	}

	public void setSwapDiffGroup(String areaId1, String areaId2, RectF overrideDst) {
		throw new UnsupportedOperationException("missing");
	}

	public boolean setSwapSameGroup(String areaId1, String areaId2, boolean addToEndOfTab, boolean animate) {
		throw new UnsupportedOperationException("missing");
	}

	public void clearSwap(String areaId1, String areaId2, boolean keepOutZonesEnabled) {
		throw new UnsupportedOperationException("missing");
	}

	public void clearSwap(boolean keepOutZonesEnabled, String... areaIds) {
		throw new UnsupportedOperationException("missing");
	}

	public void forceInvalidateWithProjectGroup(GroupId groupId) {
		throw new UnsupportedOperationException("missing");
	}

	public void forceUpdate(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void invalidateArea(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void reapplySpecificSettings() {
		throw new UnsupportedOperationException("missing");
	}

	public IRenderElement getRenderElement(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public float convertWindowXToViewX(float x) {
		throw new UnsupportedOperationException("missing");
	}

	public float convertWindowYToViewY(float y) {
		throw new UnsupportedOperationException("missing");
	}

	public RectF getFullRectCut() {
		throw new UnsupportedOperationException("missing");
	}

	protected void onPreparedElement(IRenderElement element) {
		throw new UnsupportedOperationException("missing");
	}

	protected void applySpecificSettings(IRenderElement element) {
		throw new UnsupportedOperationException("missing");
	}

	protected IRenderElement createRenderElement(Area area, boolean respectPageRotation, boolean placeholderOnly) {
		throw new UnsupportedOperationException("missing");
	}

	protected ISwapElement createSwapRenderElement(String areaId, RectF dotRect) {
		throw new UnsupportedOperationException("missing");
	}

	protected void onBeginAssembleElements(ICanvas canvas) {
		throw new UnsupportedOperationException("missing");
	}

	protected void onEndAssembleElements(ICanvas canvas) {
		throw new UnsupportedOperationException("missing");
	}

	public enum DrawAboveArtworkState {
		NO_REDRAW, REDRAW, JUST_FINISHED;

		public DrawAboveArtworkState higher(DrawAboveArtworkState other) {
			return other != null && other.ordinal() > ordinal() ? other : this;
		}
	}

	public interface GroupInvalidCallback {
		void onGroupInvalid(GroupId groupId);
	}
}
