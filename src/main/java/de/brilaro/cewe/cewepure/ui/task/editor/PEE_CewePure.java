/*
 * Handles content swaps and text-box visibility for the pure book editor. swapContent locks the
 * document and builds a list of area pairs with UtilPureBook. For each pair it uses PureAssistent
 * to exchange image ids and inner matrices, refits both matrices with fixMatrix, then invalidates
 * the render engine and the group view. setRectMapper must be called before any swap, because
 * swapContent reads the render engine from mGroupsView and casts it to PRE_CewePure.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.modules.CWMResources;
import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.SnapController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ImagePreviewsCallbacks;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.UtilInnerMatrix;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit.PEE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.cewepure.UtilPureBook;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.RectMapper;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.ViewProjectGroups;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.cewe.wdyppm.v1.SubGroupCategory;
import de.brilaro.core.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import std.datasource.abstractions.dao.Id;

public class PEE_CewePure extends PEE_Cewe {

	/**
	 * Set only through setRectMapper. swapContent dereferences it without a check, so it must be
	 * set before the first swap.
	 */
	ViewProjectGroups           mGroupsView;
	BookEditor                  mBookEditor;
	/**
	 * Default text per group, loaded once from resources in the constructor and passed to both
	 * PureAssistent and makeSwapList.
	 */
	Map<GroupId, String>        mDefaultTexts;
	PureEngineController        mEngineController;


	public PEE_CewePure(UIController uiController, IGraphics pGraphics, ImageController pImageController,
			int pInitialZoomSynchLevel, float pMaxPreviewFactor,
			AreaHelper areaHelper, SnapController pSnapController, ImagePreviewsCallbacks pImagePreviewsCallbacks, BookEditor bookEditor, PureEngineController engineController) {
		super(uiController,pGraphics, pImageController, pInitialZoomSynchLevel, pMaxPreviewFactor, areaHelper,pSnapController, pImagePreviewsCallbacks);
		mBookEditor = bookEditor;
		mMultiGroup = true;
		mDefaultTexts = UtilPureBook.getDefaultTexts(uiController.getResources());
		mEngineController = engineController;

	}

	public void setRectMapper(ViewProjectGroups projectGroups){
		mGroupsView = projectGroups;
	}
	@Override
	public void swapAreas(String fromAreaId, String toAreaId) {
		swapContent(fromAreaId, toAreaId);
	}

	/**
	 * Returns the first image area, in the group's sorted order, whose bounds lie within the given
	 * plane. Returns null when the plane holds no image area.
	 */
	AreaImage getImageArea(GroupId grp, PlaneType planeType){
		List<Area> areaList = getData().getGroup(grp).getSortedAreas();
		for (int j = 0;j<areaList.size();j++){
			Area area = areaList.get(j);
			if (!area.hasAbstraction(AreaImage.class)){
				continue;
			}
			if (BookEditor.isAreaInPlane(area,getData().getPlaneBounds(grp,planeType))){
				return area.getAbstraction(AreaImage.class);
			}
		}
		return null;
	}

	/**
	 * Refits the inner matrix of the plane's image to that image's rotated size. A missing or
	 * empty image area is left untouched, and an IOException from the size lookup is rethrown
	 * unchecked.
	 */
	void fixMatrix(GroupId grp, PlaneType planeType){
		AreaImage imageArea = getImageArea(grp,planeType);

		if (imageArea == null || imageArea.isEmpty())
			return;

		try {
			new UtilInnerMatrix().fitMatrix(imageArea, mImagePreviewsCallbacks.getRotImageSize(imageArea.getImage()));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void swapContent(final String pAreaId1, final String pAreaId2) {
		// Every read, reassignment and refit below happens under the document's monitor, so code
		// that synchronises on the same document sees the swap as one step.
		synchronized (mBookEditor.getDocument()){

			Area swapFrom = mBookEditor.getDocument().getArea(pAreaId1);
			Area swapTo = mBookEditor.getDocument().getArea(pAreaId2);

			// Only targets whose parent subgroup is EDITABLE accept a swap. Otherwise the method
			// returns before any change or invalidation.
			if (!swapTo.getParentSubGroup().getId().is(SubGroupCategory.EDITABLE)){
				//cannot swap
				return;
			}

			PureAssistent assistent = new PureAssistent(mBookEditor.getDocument(),mController.getCEWE().getModule(CWMResources.class).getFactory(),mDefaultTexts,mBookEditor);
			// The mapper given here leaves every rectangle as it is passed in.
			List<UtilPureBook.SwapData> swaps = UtilPureBook.makeSwapList(mBookEditor,mImagePreviewsCallbacks,swapFrom,swapTo,new RectMapper(){

				@Override
				public void mapGroupRect(GroupId pGroupId, RectF pOutRect) {

				}
			},mDefaultTexts);
			// Scratch 3x3 matrices shared by all pairs. getImageMatrix overwrites each one before
			// it is used.
			float[] matrixFrom = new float[9];
			float[] matrixTo = new float[9];
			UtilInnerMatrix utilInnerMatrix = new UtilInnerMatrix();
			// Pairs are processed from the last to the first.
			for (int i = swaps.size() - 1;i >= 0 ;i--){
				UtilPureBook.SwapData swapData = swaps.get(i);
				swapData.getSwapRect();
				try {
					// The target's image id is captured before the first reassign, which puts the
					// source image into the target's group. The second reassign still needs the
					// target's original image.
					Id idFrom = swapData.swapTo.getAbstraction(AreaImage.class).getId();
					swapData.swapFrom.getAbstraction(AreaImage.class).getImageMatrix(matrixFrom);
					swapData.swapTo.getAbstraction(AreaImage.class).getImageMatrix(matrixTo);
					// Safe plane of the page side the target area lies on
					PlaneType safePlane = BookEditor.isAreaInPlane(swapData.swapTo, mBookEditor.getDocument().getPlaneBounds(swapData.swapTo.getParentGroup().getId(), PlaneType.LeftPageBleed)) ? PlaneType.LeftPageSafe : PlaneType.RightPageSafe;
					// The target's page receives the source image with the source matrix. The
					// rotated size is looked up by the source image id.
					assistent.reassign(swapData.swapTo.getParentGroup().getId(),safePlane,mImageController.getDSPool(),swapData.swapFrom.getAbstraction(AreaImage.class).getId(), mImagePreviewsCallbacks.getRotImageSize(swapData.swapFrom.getAbstraction(AreaImage.class).getId()),matrixFrom);
					// The same left-or-right test is applied to the source area. Its page then
					// receives the captured target image with the target matrix.
					safePlane = BookEditor.isAreaInPlane(swapData.swapFrom, mBookEditor.getDocument().getPlaneBounds(swapData.swapFrom.getParentGroup().getId(), PlaneType.LeftPageBleed)) ? PlaneType.LeftPageSafe : PlaneType.RightPageSafe;
					assistent.reassign(swapData.swapFrom.getParentGroup().getId(),safePlane,mImageController.getDSPool(),idFrom, mImagePreviewsCallbacks.getRotImageSize(idFrom),matrixTo);
					// Both planes are refitted after the exchange, so each matrix matches its new
					// image's rotated size.
					fixMatrix(swapData.fromGroup,swapData.fromPlane);
					fixMatrix(swapData.toGroup,swapData.toPlane);
				} catch (PureAssistent.AssistentException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Both groups are force-invalidated and have their animations reset in the render
				// engine, then both are invalidated in the group view.
				PRE_CewePure projectRenderEngine = (PRE_CewePure)mGroupsView.getProjectRenderEngine();
				projectRenderEngine.forceInvalidateWithProjectGroup(swapData.swapFrom.getParentGroup().getId());
				projectRenderEngine.forceInvalidateWithProjectGroup(swapData.swapTo.getParentGroup().getId());
				projectRenderEngine.resetAnimations(swapData.swapFrom.getParentGroup().getId());
				projectRenderEngine.resetAnimations(swapData.swapTo.getParentGroup().getId());
				mGroupsView.invalidateGroup(swapData.swapFrom.getParentGroup().getId());
				mGroupsView.invalidateGroup(swapData.swapTo.getParentGroup().getId());
			}
		}



	}
	/**
	 * Collects text areas whose bounds lie within the plane, in the group's sorted order. The
	 * capacity of 8 is only an initial size.
	 */
	public List<AreaHtml> getTextBoxes(GroupId groupId, PlaneType planeType){
		List<AreaHtml> textboxes = new ArrayList<>(8);
		RectF planeRect = getData().getPlaneBounds(groupId,planeType);
		List<Area> areas = ((ProjectDocument) mProject.getModel().get()).getGroup(groupId).getSortedAreas();
		for (int i = 0;i<areas.size(); i++){
			Area area = areas.get(i);
			if (BookEditor.isAreaInPlane(area,planeRect) && area.hasAbstraction(AreaHtml.class)){
				textboxes.add(area.getAbstraction(AreaHtml.class));
			}
		}
		return textboxes;
	}
	public void setTextBoxVisibility(GroupId groupId, PlaneType planeType,Area.Visibility mode){
		List<AreaHtml> areaHtmls = getTextBoxes(groupId,planeType);
		for (AreaHtml areaHtml : areaHtmls){
			areaHtml.getArea().setVisibility(mode);
		}
		// Only one render invalidation is issued for the group, after all visibilities are set.
		mEngineController.getEngineRender().forceInvalidateWithProjectGroup(groupId);
	}

	@Override
	protected ListenableFuture<List<String>> setBackground(Object res, RectF entireBookRect) {
		// Creates no background
		return null;
	}
}
