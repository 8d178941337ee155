package de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl;

import android.content.Context;
import android.view.View;

import com.brilaro.wdg.DecErr;
import com.brilaro.wdg.Dimension;
import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.RectF;
import com.brilaro.wdg.UtilBitmap;

import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.cewe.applib.core.analytics.actions.EditorAction;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ImagePreviewsCallbacks;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ToolMode;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit.PEE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.previews.ImagePreviews;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.IRenderElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.PTE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.touch.SelectionFilterArea;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.AbsProjectEngineController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.IViewProjectEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProductPreviewEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectEditEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectRenderEngine;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectTouchEngine;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.render.IArtworkDrawer;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import std.Result;
import std.datasource.DataSourcePool;
import std.datasource.VFS;
import std.datasource.abstractions.dao.Path;

public abstract class AbsPrjEngineCtrl<D extends ProjectDocument> extends AbsProjectEngineController {
	protected boolean mMultigroup;
	protected UIController mController;
	protected AreaHelper mAreaHelper;
	protected ImagePreviewsCallbacks mImagePreviewsCallbacks;
	protected ImagePreviews mImagePreviews;
	private CWProject<D> mProject;
	private final IGraphics mGraphics;
	private final ImageController mPreviewController;
	private PRE_Cewe mEngineRender;
	private PEE_Cewe mEngineEdit;
	private PTE_Cewe mEngineTouch;
	private View mView;
	private SwapDiffGroupProvider mSwapDiffGroupProvider;
	private ListenerOnModifyArea mListenerOnModifyArea;
	private AbsProjectEngineController.ListenerOnSelectObject mListenerOnSelectObject;
	private GroupId mCurrentGroup;
	private boolean mKeepTags;
	private final Map<GroupId, Set<String>> mAreaInfos = new ConcurrentHashMap<>();

	public AbsPrjEngineCtrl(UIController controller, IGraphics graphics, CWProject<D> project, ImageController previewController, BookEditor modelEditor) {
		mController = controller;
		mProject = project;
		mGraphics = graphics;
		mPreviewController = previewController;
	}

	public UIController getController() {
		return mController;
	}

	public CWProject<D> getProject() {
		return mProject;
	}

	protected void initEngines() {
		mAreaHelper = AreaHelper.CreateWithProject(mProject);
		mImagePreviews = ImagePreviews.create(mProject.getData(), Path.create("previews"));
		DataSourcePool pool = mPreviewController.getDSPool();
		mImagePreviewsCallbacks = image -> {
			Result<Dimension, DecErr> dim = UtilBitmap.getRotatedDimension(mGraphics, pool, image, VFS.getCache(), false);
			if (dim.hasErr()) {
				throw new IOException(String.valueOf(dim.getErr()));
			}
			return dim.get();
		};
		// touch radius / zoom level and snap threshold / preview factor
		int size = UIProperties.dipToPix(24);
		float density = mController.getResources().getDisplayMetrics().density;
		SnapController snap = new SnapController();
		mEngineRender = createProjectRenderEngine(mController, mPreviewController);
		mEngineEdit = createProjectEditEngine(mController, mPreviewController, size, density, snap);
		mEngineTouch = createProjectTouchEngine(mController.getContext(), mPreviewController, size, density, snap);
		mEngineTouch.setListenerTouchEngine(this::onSelect);
		mEngineEdit.setProject(mProject);
	}

	public PRE_Cewe getEngineRender() {
		return mEngineRender;
	}

	public PEE_Cewe getEngineEdit() {
		return mEngineEdit;
	}

	public PTE_Cewe getEngineTouch() {
		return mEngineTouch;
	}

	public D getData() {
		return mProject.getModel().get();
	}

	public View getView(Context context) {
		if (mView == null) {
			mView = createView(context, mEngineRender, mEngineTouch, mEngineEdit);
		}
		return mView;
	}

	public void setView(IViewProjectEngine view) {
		mView = (View) view;
	}

	public List<GroupId> getGroupIdsOrdered() {
		List<GroupId> ids = new ArrayList<>();
		for (Group g : getGroupsOrdered()) {
			ids.add(g.getId());
		}
		return ids;
	}

	protected List<Group> getGroupsOrdered() {
		return getData().getGroups();
	}

	public GroupId getCurrentPrjGrpId() {
		return mCurrentGroup != null ? mCurrentGroup : getData().getEditorSettings().getActiveGroup();
	}

	// The engines work on groupId from now on; the tags of the group left are dropped unless asked not to.
	public void gotoPrjGrpId(GroupId groupId, boolean b) {
		GroupId last = mCurrentGroup;
		if (last == groupId) {
			return;
		}
		if (last != null && !mKeepTags) {
			removeAllTags(last);
		}
		mKeepTags = false;
		mCurrentGroup = groupId;
		mEngineTouch.setProjectGroupId(groupId);
		mEngineEdit.setProjectGroupId(groupId);
		if (last != null) {
			onChangedPrjGrpId(last);
		}
	}

	public void dontRemoveTagsDuringNextPageChange() {
		mKeepTags = true;
	}

	public void updateAllAreaInfos() {
		for (Group g : getData().getGroups()) {
			updateAreaInfos(g.getId());
		}
	}

	// The area infos of a group: its areas whose drawing failed or warns (their issue markers).
	public void updateAreaInfos(GroupId groupId) {
		Set<String> ids = new HashSet<>();
		for (Area a : getData().getGroup(groupId).getSortedAreas()) {
			IRenderElement e = mEngineRender.getRenderElement(a.getId());
			if (e != null && (e.isError() || e.isWarning())) {
				ids.add(a.getId());
			}
		}
		mAreaInfos.put(groupId, ids);
	}

	public Set<String> getAreaInfos(GroupId groupId) {
		Set<String> ids = mAreaInfos.get(groupId);
		return ids == null ? new HashSet<>() : ids;
	}

	public void resetAreaInfoProviders() {
		mAreaInfos.clear();
	}

	public void removeAreaInfo(String areaId) {
		for (Set<String> ids : mAreaInfos.values()) {
			ids.remove(areaId);
		}
	}

	public void invalidateAreaCache() {
		mEngineRender.invalidateAllGroups(true);
	}

	public Area getSelArea() {
		return mEngineEdit.getObjSelected();
	}

	public void select(String areaId) {
		mEngineEdit.select(areaId);
		mEngineTouch.select(areaId);
		if (mListenerOnSelectObject != null) {
			mListenerOnSelectObject.onSelectObject(areaId);
		}
	}

	public void select(GroupId groupId, String areaId) {
		mEngineTouch.setProjectGroupId(groupId);
		mEngineEdit.setProjectGroupId(groupId);
		select(areaId);
	}

	public void clearSelection() {
		boolean had = getSelArea() != null;
		mEngineTouch.clearSelection();
		mEngineEdit.clearSelection();
		if (had && mListenerOnSelectObject != null) {
			mListenerOnSelectObject.onClearSelection();
		}
	}

	public void remMark() {
		Area marked = mEngineEdit.getObjMarked();
		mEngineTouch.remMark();
		if (marked != null) {
			onRemMark(marked.getId());
		}
	}

	public void postInvalidateView() {
		if (mView != null) {
			mView.postInvalidate();
		}
	}

	public void setText(Area area, String text) {
		throw new UnsupportedOperationException("missing");
	}

	public void setText(String text) {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isSwappingContent() {
		return mEngineTouch.getToolMode().type == ToolMode.TMType.SEL_AREA_SWAP_CONTENT;
	}

	public void enableDnDMode(SelectionFilterArea filter) {
		throw new UnsupportedOperationException("missing");
	}

	public void disableDnDMode() {
		throw new UnsupportedOperationException("missing");
	}

	public void endDnDSwapping() {
		throw new UnsupportedOperationException("missing");
	}

	public void setSwapDiffGroupProvider(SwapDiffGroupProvider provider) {
		mSwapDiffGroupProvider = provider;
	}

	public void setListenerOnModifyArea(ListenerOnModifyArea listener) {
		mListenerOnModifyArea = listener;
	}

	public void setListenerOnSelectObject(AbsProjectEngineController.ListenerOnSelectObject listener) {
		mListenerOnSelectObject = listener;
	}

	protected PTE_Cewe.ListenerTools createListenerTools() {
		return new Tools();
	}

	protected void onErrFixed() {
		throw new UnsupportedOperationException("missing");
	}

	protected void onInvalidate(GroupId groupId) {
		throw new UnsupportedOperationException("missing");
	}

	protected void onMark(String areaId) {
		mEngineEdit.mark(areaId);
		mEngineTouch.mark(getData().getArea(areaId));
	}

	protected void onRemMark(String areaId) {
		mEngineEdit.remMark(areaId);
		mEngineTouch.remMark();
	}

	protected void onSelect(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	protected void onChangedPrjGrpId(GroupId lastGroup) {
		postInvalidateView();
	}

	protected boolean isSwapWithoutTargetAllowed() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean swapAreaOrContent(String areaId, EditorAction action) {
		throw new UnsupportedOperationException("missing");
	}

	protected boolean removeAllTags(GroupId groupId) {
		throw new UnsupportedOperationException("missing");
	}

	public void removePrjGrp(GroupId groupId) {
		throw new UnsupportedOperationException("missing");
	}

	public void movePrjGrp(GroupId preGroup, GroupId postGroup) {
		throw new UnsupportedOperationException("missing");
	}

	public boolean shouldShowStoryboardHints() {
		throw new UnsupportedOperationException("missing");
	}

	protected abstract PEE_Cewe createProjectEditEngine(UIController controller, ImageController previewController, int previewSize, float density, SnapController snapController);
	protected abstract PTE_Cewe createProjectTouchEngine(Context context, ImageController previewController, int previewSize, float density, SnapController snapController);
	public abstract PRE_Cewe createProjectRenderEngine(UIController controller, ImageController previewController);
	protected abstract AbsViewPrjEngineCewe createView(Context context, IProjectRenderEngine pre, IProjectTouchEngine pte, IProjectEditEngine pee);
	protected abstract IProductPreviewEngine createProductPreviewEngine(UIController controller, PRE_Cewe renderEngine, CWProject<D> project);
	protected abstract IArtworkDrawer createArtworkDrawer(float displayDensity);

	public interface ListenerOnModifyArea {
		void onModifyStart(String areaId, ModifyType what);
		void onModify(String areaId, ModifyType what);
		void onModifyEnd(String areaId, ModifyType what);

		enum ModifyType {
			MOVE, SCALE, ROTATE, INNER_MATRIX
		}
	}

	public interface SwapDiffGroupProvider {
		RectF getSwapRect(Area selected);
	}

	// The engines' gestures applied to the document (issue of the editing jobs).
	protected class Tools implements PTE_Cewe.ListenerTools {
		public void onMoveStart(String id) {
			throw new UnsupportedOperationException("missing");
		}

		public void onMoveSet(String id, float dx, float dy) {
			throw new UnsupportedOperationException("missing");
		}

		public void onMoveEnd(String id) {
			throw new UnsupportedOperationException("missing");
		}

		public void onScale(String id, float cx, float cy, float deltaX, float deltaY, float[] mat) {
			throw new UnsupportedOperationException("missing");
		}

		public void onScaleStart(String id) {
			throw new UnsupportedOperationException("missing");
		}

		public void onScaleEnd(String id) {
			throw new UnsupportedOperationException("missing");
		}

		public void onRotateStart(String id) {
			throw new UnsupportedOperationException("missing");
		}

		public void onRotateSet(String id, float deg) {
			throw new UnsupportedOperationException("missing");
		}

		public void onRotateEnd(String id) {
			throw new UnsupportedOperationException("missing");
		}

		public void onInnerMatrixStart(String id) {
			throw new UnsupportedOperationException("missing");
		}

		public void onInnerMatrixSet(String id, float[] mat) {
			throw new UnsupportedOperationException("missing");
		}

		public void onInnerMatrixEnd(String id, boolean discard) {
			throw new UnsupportedOperationException("missing");
		}

		public void onAreaInfo(String id) {
			throw new UnsupportedOperationException("missing");
		}

		public void onSwapInnerMatrixPreviewStart(String id, String id2) {
			throw new UnsupportedOperationException("missing");
		}

		public void onSwapInnerMatrixPreviewEnd(String id, String id2) {
			throw new UnsupportedOperationException("missing");
		}

		public void onSwapInnerMatrixDoIt(String id, String id2) {
			throw new UnsupportedOperationException("missing");
		}

		public void onSwapLongPressStart(String id) {
			throw new UnsupportedOperationException("missing");
		}

		public void onSwapLongPressEnd() {
			throw new UnsupportedOperationException("missing");
		}

		public void onSwapInnerMatrixNotPossible(String id) {
			throw new UnsupportedOperationException("missing");
		}
	}
}
