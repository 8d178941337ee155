package de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl;

import android.content.Context;
import android.view.View;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.RectF;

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

import java.util.List;

public abstract class AbsPrjEngineCtrl<D extends ProjectDocument> extends AbsProjectEngineController {
	protected boolean mMultigroup;
	protected UIController mController;
	protected AreaHelper mAreaHelper;
	protected ImagePreviewsCallbacks mImagePreviewsCallbacks;
	protected ImagePreviews mImagePreviews;
	private CWProject<D> mProject;

	public AbsPrjEngineCtrl(UIController controller, IGraphics graphics, CWProject<D> project, ImageController previewController, BookEditor modelEditor) {
		mController = controller;
		mProject = project;
	}

	public UIController getController() {
		return mController;
	}

	public CWProject<D> getProject() {
		return mProject;
	}

	protected void initEngines() {
		throw new UnsupportedOperationException("missing");
	}

	public PRE_Cewe getEngineRender() {
		throw new UnsupportedOperationException("missing");
	}

	public PEE_Cewe getEngineEdit() {
		throw new UnsupportedOperationException("missing");
	}

	public PTE_Cewe getEngineTouch() {
		throw new UnsupportedOperationException("missing");
	}

	public D getData() {
		throw new UnsupportedOperationException("missing");
	}

	public View getView(Context context) {
		throw new UnsupportedOperationException("missing");
	}

	public void setView(IViewProjectEngine view) {
		throw new UnsupportedOperationException("missing");
	}

	public List<GroupId> getGroupIdsOrdered() {
		throw new UnsupportedOperationException("missing");
	}

	protected List<Group> getGroupsOrdered() {
		throw new UnsupportedOperationException("missing");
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
		throw new UnsupportedOperationException("missing");
	}

	public void setListenerOnModifyArea(ListenerOnModifyArea listener) {
		throw new UnsupportedOperationException("missing");
	}

	public void setListenerOnSelectObject(AbsProjectEngineController.ListenerOnSelectObject listener) {
		throw new UnsupportedOperationException("missing");
	}

	protected PTE_Cewe.ListenerTools createListenerTools() {
		throw new UnsupportedOperationException("missing");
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
}
