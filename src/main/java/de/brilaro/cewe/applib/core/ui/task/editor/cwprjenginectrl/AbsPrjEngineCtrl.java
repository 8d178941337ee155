/*
 * Base controller that binds one project document to a render, an edit and a touch engine built by
 * subclass factories, and keeps them on the same group and selection. Nothing works until
 * initEngines has built the engines and wired the touch engine's taps and gestures back here; the
 * view is then made lazily from the three. The shared state is the current group, a one-shot flag
 * for keeping tags on the next group change, and a per-group set of areas whose drawing reports an
 * error or a warning. Swapping runs from a long press in Tools, through onMark previews, to
 * swapAreaOrContent or onSwapInnerMatrixDoIt, and ends in endDnDSwapping.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl;

import android.content.Context;
import android.text.Html;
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
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.core.log.Log;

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
	/**
	 * Null until the first gotoPrjGrpId; until then getCurrentPrjGrpId falls back to the editor
	 * settings' active group.
	 */
	private GroupId mCurrentGroup;
	/**
	 * One-shot: set by dontRemoveTagsDuringNextPageChange, and cleared by the next group change
	 * that actually happens.
	 */
	private boolean mKeepTags;
	/**
	 * Group id to the ids of its areas with a drawing error or warning; the map is concurrent, but
	 * the sets inside are plain HashSets.
	 */
	private final Map<GroupId, Set<String>> mAreaInfos = new ConcurrentHashMap<>();

	/**
	 * Only stores its arguments; no engine exists until initEngines runs.
	 */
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

	/**
	 * Must run before getView, select and the other engine calls, which dereference the engine
	 * fields. The render engine is made first, then the edit and the touch engine, and the edit
	 * engine gets the project last.
	 */
	protected void initEngines() {
		mAreaHelper = AreaHelper.CreateWithProject(mProject);
		mImagePreviews = ImagePreviews.create(mProject.getData(), Path.create("previews"));
		DataSourcePool pool = mPreviewController.getDSPool();
		// Reports an image's size after rotation; a decode error becomes an IOException carrying
		// the error's text.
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
		// One SnapController instance is shared by the edit and the touch engine, so both snap
		// with the same state.
		SnapController snap = new SnapController();
		mEngineRender = createProjectRenderEngine(mController, mPreviewController);
		mEngineEdit = createProjectEditEngine(mController, mPreviewController, size, density, snap);
		mEngineTouch = createProjectTouchEngine(mController.getContext(), mPreviewController, size, density, snap);
		// A touch-engine selection and a tap both end in select(areaId), which updates both
		// engines and the listener.
		mEngineTouch.setListenerTouchEngine(this::onSelect);
		mEngineTouch.setListenerOnTap(this::select);
		mEngineTouch.setListenerTools(createListenerTools());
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

	/**
	 * Built once from the three engines; later calls return the same view, and the context is used
	 * only on the first call.
	 */
	public View getView(Context context) {
		if (mView == null) {
			mView = createView(context, mEngineRender, mEngineTouch, mEngineEdit);
		}
		return mView;
	}

	/**
	 * The view must also be an Android View, or the cast throws ClassCastException.
	 */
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
		// Ids are compared by identity, so an equal but distinct GroupId object counts as a
		// change.
		if (last == groupId) {
			return;
		}
		// Keeping tags lasts for this one change only, since the flag is reset right after.
		if (last != null && !mKeepTags) {
			removeAllTags(last);
		}
		mKeepTags = false;
		mCurrentGroup = groupId;
		mEngineTouch.setProjectGroupId(groupId);
		mEngineEdit.setProjectGroupId(groupId);
		// The very first group set does not call onChangedPrjGrpId, because there is no group
		// left.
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
		// Areas without a render element yet are not counted.
		for (Area a : getData().getGroup(groupId).getSortedAreas()) {
			IRenderElement e = mEngineRender.getRenderElement(a.getId());
			if (e != null && (e.isError() || e.isWarning())) {
				ids.add(a.getId());
			}
		}
		// the last error or warning of a group is gone: the errors are fixed
		Set<String> old = mAreaInfos.put(groupId, ids);
		// Example: {a1} becoming {} calls onErrFixed; a group seen for the first time (old null)
		// or {} staying {} does not.
		if (old != null && !old.isEmpty() && ids.isEmpty()) {
			onErrFixed();
		}
	}

	public Set<String> getAreaInfos(GroupId groupId) {
		Set<String> ids = mAreaInfos.get(groupId);
		// A missing group gets a fresh empty set that is not stored, so adding to it changes
		// nothing; a known group returns the live set.
		return ids == null ? new HashSet<>() : ids;
	}

	public void resetAreaInfoProviders() {
		mAreaInfos.clear();
	}

	/**
	 * Removes the id from every group's set, without calling onErrFixed even when a set becomes
	 * empty.
	 */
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

	/**
	 * The edit engine first, then the touch engine, then the listener.
	 */
	public void select(String areaId) {
		mEngineEdit.select(areaId);
		mEngineTouch.select(areaId);
		if (mListenerOnSelectObject != null) {
			mListenerOnSelectObject.onSelectObject(areaId);
		}
	}

	/**
	 * Points both engines at the group but leaves mCurrentGroup and the tags alone.
	 */
	public void select(GroupId groupId, String areaId) {
		mEngineTouch.setProjectGroupId(groupId);
		mEngineEdit.setProjectGroupId(groupId);
		select(areaId);
	}

	public void clearSelection() {
		// The listener hears of the clearing only if something was selected before.
		boolean had = getSelArea() != null;
		mEngineTouch.clearSelection();
		mEngineEdit.clearSelection();
		if (had && mListenerOnSelectObject != null) {
			mListenerOnSelectObject.onClearSelection();
		}
	}

	public void remMark() {
		// Read before the touch engine drops its mark, so onRemMark still learns which area was
		// marked.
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

	// The text goes into the text area as markup; an empty one leaves an empty placeholder.
	public void setText(Area area, String text) {
		AreaHtml h = area.getAbstraction(AreaHtml.class);
		boolean empty = text == null || text.isEmpty();
		// The text is escaped first, then newlines become <br>, e.g. "a<b\nc" gives "a&lt;b<br>c".
		// The area must have an AreaHtml abstraction.
		h.setMarkup(empty ? "" : Html.escapeHtml(text).replace("\n", "<br>"));
		h.setEmpty(empty);
		mEngineRender.invalidateArea(area.getId());
	}

	public void setText(String text) {
		// Works on the current selection, so an area must be selected.
		setText(getSelArea(), text);
	}

	public boolean isSwappingContent() {
		return mEngineTouch.getToolMode().type == ToolMode.TMType.SEL_AREA_SWAP_CONTENT;
	}

	// While dragging, only areas the filter accepts are swap targets.
	public void enableDnDMode(SelectionFilterArea filter) {
		mEngineTouch.setDnDFilter(filter);
	}

	public void disableDnDMode() {
		mEngineTouch.setDnDFilter(null);
	}

	// The swap preview, the target's mark and the view's swap state end.
	public void endDnDSwapping() {
		mEngineRender.clearSwap(false);
		remMark();
		if (mView instanceof IViewProjectEngineCewe) {
			((IViewProjectEngineCewe) mView).endSwapContent();
		}
		postInvalidateView();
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

	/**
	 * Called from updateAreaInfos when a group's last error or warning disappears.
	 */
	protected void onErrFixed() {
		postInvalidateView();
	}

	// A group's model changed: its view draws anew.
	protected void onInvalidate(GroupId groupId) {
		postInvalidateView();
	}

	// While swapping, the marked area is the target: it previews the swapped content, across groups in the place the
	// view gives for the dragged area.
	protected void onMark(String areaId) {
		Area target = getData().getArea(areaId);
		// The mark is set on both engines even when no swap is in progress; without a swap area
		// nothing else happens.
		mEngineEdit.mark(areaId);
		mEngineTouch.mark(target);
		Area a = (Area) mEngineTouch.getSwapArea();
		if (a == null) {
			return;
		}
		if (a.getParentGroup() == target.getParentGroup()) {
			mEngineRender.setSwapSameGroup(a.getId(), areaId, false, true);
		} else {
			// Without a provider, the diff-group preview gets a null rectangle.
			mEngineRender.setSwapDiffGroup(a.getId(), areaId, mSwapDiffGroupProvider == null ? null : mSwapDiffGroupProvider.getSwapRect(a));
		}
		postInvalidateView();
	}

	protected void onRemMark(String areaId) {
		mEngineEdit.remMark(areaId);
		mEngineTouch.remMark();
	}

	// the touch engine's tap: the area becomes the selection
	protected void onSelect(String areaId) {
		select(areaId);
	}

	protected void onChangedPrjGrpId(GroupId lastGroup) {
		postInvalidateView();
	}

	protected boolean isSwapWithoutTargetAllowed() {
		return false;
	}

	// Swaps the area being swapped with areaId: their content if both are of one type, else the areas themselves.
	// A drop without a target is taken only where allowed, and changes nothing.
	public boolean swapAreaOrContent(String areaId, EditorAction action) {
		Area src = (Area) mEngineTouch.getSwapArea();
		// A drop onto the swapped area itself, or with no swap in progress, changes nothing and
		// returns false.
		if (src == null || src.getId().equals(areaId)) {
			return false;
		}
		if (areaId == null) {
			return isSwapWithoutTargetAllowed();
		}
		Area dst = getData().getArea(areaId);
		Log.d(getClass(), action + " " + src.getId() + " " + areaId);
		// Areas of the same type swap content; areas of different types swap places.
		if (dst.getType() == src.getType()) {
			mEngineEdit.swapContent(src.getId(), areaId);
		} else {
			mEngineEdit.swapAreas(src.getId(), areaId);
		}
		// Both groups are invalidated; when both areas share a group, the same group is
		// invalidated twice.
		onInvalidate(src.getParentGroup().getId());
		onInvalidate(dst.getParentGroup().getId());
		return true;
	}

	// drops the mark and the selection lying in the group
	protected boolean removeAllTags(GroupId groupId) {
		Area s = getSelArea();
		// Group ids are compared by identity here as well. The method always returns true.
		if (s != null && s.getParentGroup().getId() == groupId) {
			clearSelection();
		}
		Area m = mEngineEdit.getObjMarked();
		if (m != null && m.getParentGroup().getId() == groupId) {
			remMark();
		}
		return true;
	}

	// The document's groups stay: the engines drop what they hold of the group and draw anew.
	public void removePrjGrp(GroupId groupId) {
		removeAllTags(groupId);
		mAreaInfos.remove(groupId);
		invalidateAreaCache();
		postInvalidateView();
	}

	public void movePrjGrp(GroupId preGroup, GroupId postGroup) {
		// Only drops the cached rendering and redraws; the group order itself is not changed here.
		invalidateAreaCache();
		postInvalidateView();
	}

	public boolean shouldShowStoryboardHints() {
		return true;
	}

	/**
	 * The three create* engine factories are called by initEngines in the order render, edit,
	 * touch; the view factory is called by getView.
	 */
	protected abstract PEE_Cewe createProjectEditEngine(UIController controller, ImageController previewController, int previewSize, float density, SnapController snapController);
	protected abstract PTE_Cewe createProjectTouchEngine(Context context, ImageController previewController, int previewSize, float density, SnapController snapController);
	public abstract PRE_Cewe createProjectRenderEngine(UIController controller, ImageController previewController);
	protected abstract AbsViewPrjEngineCewe createView(Context context, IProjectRenderEngine pre, IProjectTouchEngine pte, IProjectEditEngine pee);
	protected abstract IProductPreviewEngine createProductPreviewEngine(UIController controller, PRE_Cewe renderEngine, CWProject<D> project);
	protected abstract IArtworkDrawer createArtworkDrawer(float displayDensity);

	/**
	 * Per gesture: onModifyStart once, onModify for each step, onModifyEnd once.
	 */
	public interface ListenerOnModifyArea {
		void onModifyStart(String areaId, ModifyType what);
		void onModify(String areaId, ModifyType what);
		void onModifyEnd(String areaId, ModifyType what);

		enum ModifyType {
			MOVE, SCALE, ROTATE, INNER_MATRIX
		}
	}

	/**
	 * Gives the rectangle where the view shows the dragged area when the swap target lies in
	 * another group; onMark passes it to the render engine.
	 */
	public interface SwapDiffGroupProvider {
		RectF getSwapRect(Area selected);
	}

	// The touch engine's gestures applied to the document's areas. The model has no rotation: rotating only reports.
	protected class Tools implements PTE_Cewe.ListenerTools {
		/**
		 * Left, top, width and height at gesture start; mStartMatrix holds the 3x3 image matrix,
		 * filled only for image areas. Both are shared by all gestures.
		 */
		private final float[] mStart = new float[4];
		private final float[] mStartMatrix = new float[9];

		private Area area(String id) {
			return getData().getArea(id);
		}

		/**
		 * The snapshot is taken before the listener hears of the start.
		 */
		private void start(String id, ListenerOnModifyArea.ModifyType what) {
			Area a = area(id);
			mStart[0] = a.getLeft();
			mStart[1] = a.getTop();
			mStart[2] = a.getWidth();
			mStart[3] = a.getHeight();
			if (a.hasAbstraction(AreaImage.class)) {
				a.getAbstraction(AreaImage.class).getImageMatrix(mStartMatrix);
			}
			if (mListenerOnModifyArea != null) {
				mListenerOnModifyArea.onModifyStart(id, what);
			}
		}

		private void modified(String id, ListenerOnModifyArea.ModifyType what, boolean end) {
			mEngineRender.invalidateArea(id);
			postInvalidateView();
			if (mListenerOnModifyArea != null) {
				if (end) {
					mListenerOnModifyArea.onModifyEnd(id, what);
				} else {
					mListenerOnModifyArea.onModify(id, what);
				}
			}
		}

		public void onMoveStart(String id) {
			start(id, ListenerOnModifyArea.ModifyType.MOVE);
		}

		// (dx, dy): the move since onMoveStart
		public void onMoveSet(String id, float dx, float dy) {
			// Uses the snapshot, not the current bounds, so each delta counts from the start:
			// start left 10 with dx 5 always gives 15.
			area(id).setBounds(mStart[0] + dx, mStart[1] + dy, mStart[2], mStart[3]);
			modified(id, ListenerOnModifyArea.ModifyType.MOVE, false);
		}

		public void onMoveEnd(String id) {
			modified(id, ListenerOnModifyArea.ModifyType.MOVE, true);
		}

		// The size grows by (deltaX, deltaY) since onScaleStart, (cx, cy) stays in place; mat: the image's new inner matrix
		public void onScale(String id, float cx, float cy, float deltaX, float deltaY, float[] mat) {
			// Example: start left 100, width 200 and deltaX 100 give sx 1.5. With cx 300 (the
			// right edge), left becomes 300 + (100 - 300) * 1.5 = 0 and width 300, so the right
			// edge stays at 300.
			float sx = (mStart[2] + deltaX) / mStart[2];
			float sy = (mStart[3] + deltaY) / mStart[3];
			Area a = area(id);
			a.setBounds(cx + (mStart[0] - cx) * sx, cy + (mStart[1] - cy) * sy, mStart[2] * sx, mStart[3] * sy);
			if (mat != null && a.hasAbstraction(AreaImage.class)) {
				a.getAbstraction(AreaImage.class).setImageMatrix(mat);
			}
			modified(id, ListenerOnModifyArea.ModifyType.SCALE, false);
		}

		public void onScaleStart(String id) {
			start(id, ListenerOnModifyArea.ModifyType.SCALE);
		}

		public void onScaleEnd(String id) {
			modified(id, ListenerOnModifyArea.ModifyType.SCALE, true);
		}

		public void onRotateStart(String id) {
			start(id, ListenerOnModifyArea.ModifyType.ROTATE);
		}

		/**
		 * The angle is not stored; the area only redraws and the listener hears of it.
		 */
		public void onRotateSet(String id, float deg) {
			modified(id, ListenerOnModifyArea.ModifyType.ROTATE, false);
		}

		public void onRotateEnd(String id) {
			modified(id, ListenerOnModifyArea.ModifyType.ROTATE, true);
		}

		public void onInnerMatrixStart(String id) {
			start(id, ListenerOnModifyArea.ModifyType.INNER_MATRIX);
		}

		public void onInnerMatrixSet(String id, float[] mat) {
			// The area must have an AreaImage abstraction.
			area(id).getAbstraction(AreaImage.class).setImageMatrix(mat);
			modified(id, ListenerOnModifyArea.ModifyType.INNER_MATRIX, false);
		}

		// discard: back to the matrix of onInnerMatrixStart
		public void onInnerMatrixEnd(String id, boolean discard) {
			if (discard) {
				// Restores the matrix captured by start for this area.
				area(id).getAbstraction(AreaImage.class).setImageMatrix(mStartMatrix);
			}
			modified(id, ListenerOnModifyArea.ModifyType.INNER_MATRIX, true);
		}

		public void onAreaInfo(String id) {
			// Recomputes the info set of the area's whole group.
			updateAreaInfos(area(id).getParentGroup().getId());
		}

		// id2, the target under the finger while id is swapped, is marked (onMark previews the swap).
		public void onSwapInnerMatrixPreviewStart(String id, String id2) {
			onMark(id2);
		}

		public void onSwapInnerMatrixPreviewEnd(String id, String id2) {
			onRemMark(id2);
			// Ends the preview for the pair; the swap itself is made only by
			// onSwapInnerMatrixDoIt.
			mEngineRender.clearSwap(id, id2, false);
			postInvalidateView();
		}

		public void onSwapInnerMatrixDoIt(String id, String id2) {
			// Swaps content without comparing the area types, unlike swapAreaOrContent.
			mEngineEdit.swapContent(id, id2);
			onInvalidate(area(id).getParentGroup().getId());
			onInvalidate(area(id2).getParentGroup().getId());
		}

		public void onSwapLongPressStart(String id) {
			// The swap area set here is what onMark and swapAreaOrContent read as the dragged
			// area.
			mEngineTouch.setSwapArea(area(id));
			if (mView instanceof IViewProjectEngineCewe) {
				((IViewProjectEngineCewe) mView).startSwapContent();
			}
		}

		public void onSwapLongPressEnd() {
			endDnDSwapping();
		}

		// No swap onto id: no preview is shown.
		public void onSwapInnerMatrixNotPossible(String id) {
			mEngineRender.clearSwap(false);
			postInvalidateView();
		}
	}
}
