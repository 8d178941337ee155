/*
 * Render engine for the pure book that previews swaps across groups and decides which areas get
 * render elements. setSwapDiffGroup expands one swap into a list of area pairs from UtilPureBook.
 * Each pair is passed to the base swap and kept in mActiveSwap until clearSwaps undoes it, and
 * every swap-clear overload ends in clearSwaps. Group views are asked to redraw through Callbacks,
 * with prepared-element redraws posted to the main thread. Each assembled frame is clipped to the
 * full cut rectangle.
 */
package de.brilaro.cewe.cewepure.ui.task.editor;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.brilaro.wdg.ICanvas;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ImagePreviewsCallbacks;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.UtilInnerMatrix;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.PRE_Cewe;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.previews.ImagePreviews;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.AbsRenderElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.IRenderElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ISwapElement;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.RE_Html;
import de.brilaro.cewe.book.BookEditor;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.cewepure.UtilPureBook;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.RectMapper;
import de.brilaro.cewe.cewepure.ui.task.editor.overview.ViewProjectGroups;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;
import de.brilaro.wdg.android.AndroidGraphics;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class PRE_CewePure extends PRE_Cewe {

	/**
	 * Hooks into the hosting group view: redraw a group, switch the engine's current group, and
	 * supply the mapper used for swap rectangles.
	 */
	public interface Callbacks {
		void invalidateGroup(GroupId id);
		void setRenderEngineGroup(GroupId id);
		RectMapper getRectMapper();
	}

	ImagePreviewsCallbacks mImagePreviewCallbacks;

	BookEditor mModelEditor;
	Map<GroupId,String> mDefaultTexts;
	/**
	 * Non-null only while a swap preview is active. drawAboveArtwork keeps requesting redraws for
	 * as long as it is set.
	 */
	List<UtilPureBook.SwapData> mActiveSwap = null;
	Callbacks mGroupView;

	/**
	 * Bound to the main looper, so group invalidation from onPreparedElement runs on the UI
	 * thread.
	 */
	Handler mMainHandler = new Handler(Looper.getMainLooper());

	public PRE_CewePure(UIController uiController, ImageController imageController,
						AreaHelper areaHelper, @Nullable ImagePreviews imagePreviews,
						BookEditor modelEditor, ImagePreviewsCallbacks imagePreviewCallbacks) {

		super(uiController, imageController, areaHelper, imagePreviews);
		mModelEditor = modelEditor;
		mImagePreviewCallbacks = imagePreviewCallbacks;
		super.setFixedMaxResText(false);
		mMultiGroup = true;
		mDefaultTexts = UtilPureBook.getDefaultTexts(uiController.getResources());
	}

	public void setGroupView(Callbacks groupView){
		mGroupView = groupView;
	}

	@Override
	public void setSwapDiffGroup(String pAreaId1, String pAreaId2, @Nullable RectF overrideDst) {
		// Any earlier preview is undone first, so at most one swap list is active at a time.
		clearSwaps(false);
		mAccumulateRenderAboveArtwork = true;
		mActiveSwap = UtilPureBook.makeSwapList(mModelEditor,mImagePreviewCallbacks,getData().getArea(pAreaId1),getData().getArea(pAreaId2),mGroupView.getRectMapper(),mDefaultTexts);
		for (UtilPureBook.SwapData swapData : mActiveSwap){
			if (mGroupView!=null)mGroupView.setRenderEngineGroup(swapData.swapFrom.getParentGroup().getId());
			// The base swap receives the target id first and the source id second, together with
			// the rectangle computed by the swap data.
			super.setSwapDiffGroup(swapData.swapTo.getId(),swapData.swapFrom.getId(),swapData.getSwapRect());
			if (mGroupView!=null)mGroupView.invalidateGroup(swapData.swapFrom.getParentGroup().getId());
			if (mGroupView!=null)mGroupView.invalidateGroup(swapData.swapTo.getParentGroup().getId());
		}
	}

	@Override
	public DrawAboveArtworkState drawAboveArtwork(ICanvas pCanvas) {
		DrawAboveArtworkState state = super.drawAboveArtwork(pCanvas);
		// While a swap list exists, the base state is raised towards REDRAW with higher, so frames
		// keep being redrawn.
		return this.mActiveSwap != null ? state.higher(DrawAboveArtworkState.REDRAW) : state;
	}

	@Override
	public boolean setSwapSameGroup(String pAreaId1, String pAreaId2, boolean pAddToEndOfTab, boolean pAnimate) {
		// Same-group swaps take the same swap-list path with no override rectangle. The method
		// always returns true.
		setSwapDiffGroup(pAreaId1,pAreaId2,null);
		return true;
	}

	/**
	 * Undoes each base swap and redraws both of its groups, then drops the list. The accumulate
	 * flag is reset even when no swap was active.
	 */
	public void clearSwaps(boolean keepOutZonesEnabled){
		if (mActiveSwap != null) {
			for (UtilPureBook.SwapData swapData : mActiveSwap) {
				super.clearSwap(keepOutZonesEnabled, swapData.swapFrom.getId(),swapData.swapTo.getId());
				mGroupView.invalidateGroup(swapData.swapFrom.getParentGroup().getId());
				mGroupView.invalidateGroup(swapData.swapTo.getParentGroup().getId());
			}
			mActiveSwap = null;
		}
		mAccumulateRenderAboveArtwork = false;
	}

	@Override
	public void clearSwap(String
								  areaID1, String areaID2,boolean keepOutZonesEnabled) {
		// The area ids are not used. The whole active swap list is cleared.
		clearSwaps(keepOutZonesEnabled);
	}

	@Override
	public void clearSwap(boolean keepOutZonesEnabled, String... pAreaIds) {
		clearSwaps(keepOutZonesEnabled);
	}


	/**
	 * Under the cache lock, resets animations on every cached AbsRenderElement and disables its
	 * content set and remove animations.
	 */
	public void resetAnimations(GroupId id){
		synchronized (mCacheElementsLock) {
			for (IRenderElement e : mCacheElements.values()) {
				if (e instanceof AbsRenderElement) {
					((AbsRenderElement)e).resetAnimations();
					((AbsRenderElement)e).disableContentSetAnim();
					((AbsRenderElement)e).disableContentRemAnim();
				}
			}
		}
	}

	@Override
	protected void onPreparedElement(IRenderElement pRenderElement) {
		super.onPreparedElement(pRenderElement);
		// Runs later on the main thread, so the area is looked up again there and skipped if the
		// document no longer has it.
		mMainHandler.post(() -> {
			if (mGroupView!=null && getData().hasArea(pRenderElement.getId()))mGroupView.invalidateGroup(getData().getArea(pRenderElement.getId()).getParentGroup().getId());
		});
	}

	@Override
	protected void applySpecificSettings(IRenderElement pRenderElement) {

		// Html elements always draw empty placeholders and skip the base settings.
		boolean specialElement = pRenderElement instanceof RE_Html;

		if (specialElement){
			pRenderElement.setDrawEmptyPlaceholders(true);
		}else{
			super.applySpecificSettings(pRenderElement);
		}

		if (pRenderElement instanceof AbsRenderElement){
			AbsRenderElement element = (AbsRenderElement)pRenderElement;

			// In ViewProjectGroups, high-res loading starts with a wait of 0, and non-html
			// elements show a loading placeholder but no empty one. Elsewhere the wait is -1 and
			// both placeholders are drawn.
			if (mGroupView instanceof ViewProjectGroups){
				element.setWaitTillStartHighRes(0);
				if (specialElement)pRenderElement.setDrawEmptyPlaceholders(true);
				else{
					element.setDrawEmptyPlaceholders(false);
					element.setDrawLoadingPlaceholder(true);
				}
			}else{
				element.setWaitTillStartHighRes(-1);
				element.setDrawEmptyPlaceholders(true);
				element.setDrawLoadingPlaceholder(true);
			}
		}

	}

	@Override
	public synchronized void setProjectGroupId(GroupId projectGroupId) {
		super.setProjectGroupId(projectGroupId);
	}

	@Override
	protected IRenderElement createRenderElement(Area pArea, boolean
			pRespectPageRotation, boolean pPlaceHolderOnly) {

		// The page side is left bleed if the area lies within it, else right bleed. On a side
		// PureAssistent reports as not editable, keep-out zones get an RE_NoDropZone and other
		// areas get no element (null).
		RectF leftBleed = pArea.getParentGroup().getPlane(PlaneType.LeftPageBleed).getInset().asRectF();
		PlaneType type = BookEditor.isAreaInPlane(pArea,leftBleed) ? PlaneType.LeftPageBleed : PlaneType.RightPageBleed;
		if (!PureAssistent.isEditable(pArea.getParentGroup().getId(),type)){
			if (pArea.getMarkerHelper().isKeepOutZone()){
				return new RE_NoDropZone(this.mUIController.getContext(),pArea);
			}else {
				return null;
			}
		}

		return super.createRenderElement(pArea, pRespectPageRotation, pPlaceHolderOnly);
	}

	@Override
	public void setShowKeepOutZones(boolean pVisible) {
		// Showing keep-out zones returns at once. Only hiding reaches the base, which then hides
		// every cached RE_NoDropZone and redraws its group.
		if (pVisible){
			return;
		}
		super.setShowKeepOutZones(pVisible);
		synchronized (mCacheElementsLock) {
			for (IRenderElement e : mCacheElements.values()) {
				if (e instanceof RE_NoDropZone) {
					RE_NoDropZone re = (RE_NoDropZone) e;
					e.setVisible(pVisible);
					mGroupView.invalidateGroup(re.getArea().getParentGroup().getId());
				}
			}
		}
	}

	/**
	 * Toggles only the RE_NoDropZone elements whose area belongs to groupId, and redraws that
	 * group for each one changed.
	 */
	public void setShowKeepOutZones(boolean pVisible, GroupId groupId){
		synchronized (mCacheElementsLock) {
			for (IRenderElement e : mCacheElements.values()) {
				if (e instanceof RE_NoDropZone && getData().getArea(e.getId()).getParentGroup().getId() == groupId) {
					RE_NoDropZone re = (RE_NoDropZone) e;
					e.setVisible(pVisible);
					mGroupView.invalidateGroup(re.getArea().getParentGroup().getId());
				}
			}
		}
	}

	@Override
	protected ISwapElement createSwapRenderElement(String pAreaId, RectF pDstRect) {
		// The area's current inner matrix is copied, refitted to the area's size and the rotated
		// image size, and then fixed in the returned element. If the size lookup fails, the base
		// swap element is used instead.
		AreaImage areaImage = getData().getArea(pAreaId).getAbstraction(AreaImage.class);
		final float[] innerMatrix = new float[9];
		areaImage.getImageMatrix(innerMatrix);

		final IMatrix matrix = AndroidGraphics.getInstance().createMatrix();
		matrix.setValues(innerMatrix);
		try {
			//Fix crop for ISwapElement
			UtilInnerMatrix utilInnerMatrix = new UtilInnerMatrix();
			utilInnerMatrix.fitMatrix(matrix,areaImage.getArea().getWidth(),areaImage.getArea().getHeight(), mImagePreviewCallbacks.getRotImageSize(areaImage.getId()));
			//Save fixed matrix for ISwapElement
			matrix.getValues(innerMatrix);
		} catch (IOException e) {
			return super.createSwapRenderElement(pAreaId,pDstRect);
		}

		// Geometry follows pDstRect: left and top are converted from window to view coordinates,
		// and width and height are divided by mViewMatrixS. For example, a 200-wide rect at scale
		// 2 gives a swap width of 100. Alpha is fixed at 255, with no rotation and no placeholder.
		return new ISwapElement() {
			@Override
			public float getSwapLeft() {
				return convertWindowXToViewX(pDstRect.left);
			}

			@Override
			public float getSwapTop() {
				return convertWindowYToViewY(pDstRect.top);
			}

			@Override
			public float getSwapWidth() {
				return pDstRect.width() / mViewMatrixS;
			}

			@Override
			public float getSwapHeight() {
				return pDstRect.height() / mViewMatrixS;
			}

			@Override
			public float[] getInnerMatrix() {
				return innerMatrix;
			}

			@Override
			public float getSwapAlpha() {
				return 255f;
			}

			@Override
			public Object getSwapHolder() {
				return null;
			}

			@Override
			public float getSwapRotation() {
				return 0f;
			}

			@Override
			public boolean isSwapPlaceholderEnabled() {
				return false;
			}
		};
	}


	@Override
	protected void onBeginAssembleElements(ICanvas canvas) {
		super.onBeginAssembleElements(canvas);
		// The save here pairs with the restore in onEndAssembleElements. Without that pairing the
		// clip would stay on the canvas for later drawing.
		final RectF fullRect = new RectF(getFullRectCut());
		canvas.save();
		canvas.clipRect(fullRect);
	}

	@Override
	protected void onEndAssembleElements(ICanvas canvas) {
		super.onEndAssembleElements(canvas);
		canvas.restore();
	}
}
