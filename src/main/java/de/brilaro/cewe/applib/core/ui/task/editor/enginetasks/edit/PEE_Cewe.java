/*
 * Holds the editing state of the project view and applies edits to the document model. It tracks a
 * marked and a selected area by id, plus the current group; switching group clears both. draw
 * paints frames for them through the view matrix set from outside. The swap methods exchange two
 * areas' bounds or their photos, refitting each crop. getData reads the model of the project given
 * to setProject, so setProject must come before any call that touches areas.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.SnapController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ImagePreviewsCallbacks;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.UtilInnerMatrix;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectEditEngine;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.core.concurrent.SettableFuture;
import de.brilaro.core.log.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import std.datasource.abstractions.dao.Id;

public class PEE_Cewe implements IProjectEditEngine {
	protected boolean mMultiGroup;
	protected UIController mController;
	protected ImagePreviewsCallbacks mImagePreviewsCallbacks;
	protected ImageController mImageController;
	protected CWProject<?> mProject;
	protected IMatrix mViewMatrix;
	/**
	 * Stored as ids. getObjMarked and getObjSelected return null once the id is no longer in the
	 * document.
	 */
	private String mMarked;
	private String mSelected;
	private boolean mToolProcessing;
	private GroupId mGroupId;
	private int mViewPortW;
	private int mViewPortH;

	public PEE_Cewe(UIController controller, IGraphics g, ImageController imageController, int initialZoomSynchLevel, float maxPreviewFactor, AreaHelper areaHelper, SnapController snapController, ImagePreviewsCallbacks imagePreviewsCallbacks) {
		mController = controller;
		mImageController = imageController;
		mImagePreviewsCallbacks = imagePreviewsCallbacks;
	}

	public void setProject(CWProject<?> project) {
		mProject = project;
	}

	public ProjectDocument getData() {
		return (ProjectDocument) mProject.getModel().get();
	}

	public Area getObjMarked() {
		return area(mMarked);
	}

	private Area area(String id) {
		// hasArea is checked first, so a null or stale id yields null without calling getArea.
		return id != null && getData().hasArea(id) ? getData().getArea(id) : null;
	}

	public boolean isInToolProcessingMode() {
		return mToolProcessing;
	}

	public void setIsInToolProcessingMode(boolean processing) {
		mToolProcessing = processing;
	}

	public Area getObjSelected() {
		return area(mSelected);
	}

	public void mark(String areaId) {
		mMarked = areaId;
	}

	public void select(String areaId) {
		mSelected = areaId;
	}

	// null removes any mark
	public void remMark(String areaId) {
		// Otherwise only the matching id clears the mark, so removing an area that is not marked
		// leaves the mark alone.
		if (areaId == null || areaId.equals(mMarked)) {
			mMarked = null;
		}
	}

	public void remSelect(String areaId) {
		// Same rule as remMark: null or the selected id clears the selection, and any other id
		// does nothing.
		if (areaId == null || areaId.equals(mSelected)) {
			mSelected = null;
		}
	}

	public void clearSelection() {
		mSelected = null;
		mMarked = null;
	}

	// switching the group drops mark, selection and tool mode
	public void setProjectGroupId(GroupId groupId) {
		// Compared with !=, so setting the same group again keeps the mark, the selection and the
		// tool mode.
		if (groupId != mGroupId) {
			mGroupId = groupId;
			clearSelection();
			mToolProcessing = false;
		}
	}

	public void setViewPort(int width, int height) {
		mViewPortW = width;
		mViewPortH = height;
	}

	public void setViewMatrix(IMatrix matrix) {
		mViewMatrix = matrix;
	}

	// The selection overlay: a frame around the marked and the selected area of the current group.
	public boolean draw(Canvas canvas) {
		// The marked frame is drawn first, so the selected frame lies on top when one area is
		// both.
		frame(canvas, getObjMarked(), Color.LTGRAY);
		frame(canvas, getObjSelected(), Color.rgb(255, 140, 0));
		return false;
	}

	private void frame(Canvas canvas, Area a, int color) {
		// Skips areas of other groups, and draws nothing until setViewMatrix has been called.
		if (a == null || a.getParentGroup().getId() != mGroupId || mViewMatrix == null) {
			return;
		}
		RectF r = new RectF();
		// The area's document rect is mapped to view pixels, because the frame is drawn on the
		// untransformed canvas.
		a.get(r);
		mViewMatrix.mapRect(r);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		// 3 dp, so at density 2.5 the stroke is 7.5 pixels wide.
		p.setStrokeWidth(3 * mController.getResources().getDisplayMetrics().density);
		p.setColor(color);
		canvas.drawRect(r.left, r.top, r.right, r.bottom, p);
	}

	// The two areas change places.
	public void swapAreas(String fromAreaId, String toAreaId) {
		// Both ids must exist. a's rect is saved in r before a is overwritten, so b receives a's
		// old bounds.
		Area a = getData().getArea(fromAreaId);
		Area b = getData().getArea(toAreaId);
		RectF r = new RectF();
		a.get(r);
		// setBounds takes left, top, width, height. With a at (0, 0, 100 x 50) and b at (200, 0,
		// 80 x 80), a moves to (200, 0, 80 x 80) and b to (0, 0, 100 x 50).
		a.setBounds(b.getLeft(), b.getTop(), b.getWidth(), b.getHeight());
		b.setBounds(r.left, r.top, r.width(), r.height());
	}

	// The two image areas change photos; each crop is fitted to its new photo.
	public void swapContent(String areaId1, String areaId2) {
		AreaImage a = getData().getArea(areaId1).getAbstraction(AreaImage.class);
		AreaImage b = getData().getArea(areaId2).getAbstraction(AreaImage.class);
		// a's photo is held here while a takes b's, so neither photo is lost.
		Id image = a.getImage();
		a.setImage(b.getImage());
		b.setImage(image);
		for (AreaImage x : new AreaImage[] {a, b}) {
			try {
				// An area left empty keeps its old matrix; only areas that now hold a photo are
				// refitted.
				if (!x.isEmpty()) {
					// Refitting drops the previous crop: the new photo is scaled to cover the area
					// and centred.
					new UtilInnerMatrix().fitMatrix(x, mImagePreviewsCallbacks.getRotImageSize(x.getImage()));
				}
			} catch (IOException e) {
				// If the size cannot be read, the error is logged and that area keeps its old
				// matrix. The photo swap itself stays done.
				Log.e(getClass(), e);
			}
		}
	}

	// The image areas of the current group that cover the whole book rect are its background: they get the image res.
	protected ListenableFuture<List<String>> setBackground(Object res, RectF entireBookRect) {
		// Only image areas whose rect contains the whole entireBookRect are changed. A book rect
		// (0, 0, 400, 300) matches an area at (-5, -5, 405, 305) but not one at (0, 0, 399, 300).
		List<String> ids = new ArrayList<>();
		for (Area a : getData().getGroup(mGroupId).getSortedAreas()) {
			RectF r = new RectF();
			a.get(r);
			if (a.hasAbstraction(AreaImage.class) && r.left <= entireBookRect.left && r.top <= entireBookRect.top
					&& r.right >= entireBookRect.right && r.bottom >= entireBookRect.bottom) {
				// res is cast to Id, so it must be an Id whenever an area matches.
				a.getAbstraction(AreaImage.class).setImage((Id) res);
				ids.add(a.getId());
			}
		}
		// The work is done synchronously, and the future is already completed with the changed
		// ids, an empty list when no area matched.
		SettableFuture<List<String>> f = SettableFuture.create();
		f.set(ids);
		return f;
	}
}
