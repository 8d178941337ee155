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
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit.PEE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.previews.ImagePreviews;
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
import java.util.List;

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
		throw new UnsupportedOperationException("missing");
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
		throw new UnsupportedOperationException("missing");
	}

	public void gotoPrjGrpId(GroupId groupId, boolean b) {
		throw new UnsupportedOperationException("missing");
	}

	public void dontRemoveTagsDuringNextPageChange() {
		throw new UnsupportedOperationException("missing");
	}

	public void updateAllAreaInfos() {
		throw new UnsupportedOperationException("missing");
	}

	public void updateAreaInfos(GroupId groupId) {
		throw new UnsupportedOperationException("missing");
	}

	public void resetAreaInfoProviders() {
		throw new UnsupportedOperationException("missing");
	}

	public void removeAreaInfo(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void invalidateAreaCache() {
		throw new UnsupportedOperationException("missing");
	}

	public Area getSelArea() {
		throw new UnsupportedOperationException("missing");
	}

	public void select(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void select(GroupId groupId, String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void clearSelection() {
		throw new UnsupportedOperationException("missing");
	}

	public void remMark() {
		throw new UnsupportedOperationException("missing");
	}

	public void postInvalidateView() {
		throw new UnsupportedOperationException("missing");
	}

	public void setText(Area area, String text) {
		throw new UnsupportedOperationException("missing");
	}

	public void setText(String text) {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isSwappingContent() {
		throw new UnsupportedOperationException("missing");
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
		throw new UnsupportedOperationException("missing");
	}

	protected void onRemMark(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	protected void onSelect(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	protected void onChangedPrjGrpId(GroupId lastGroup) {
		throw new UnsupportedOperationException("missing");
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
