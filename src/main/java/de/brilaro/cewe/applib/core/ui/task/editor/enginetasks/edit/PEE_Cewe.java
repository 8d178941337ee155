package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.edit;

import android.graphics.Canvas;

import com.brilaro.wdg.IGraphics;
import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.applib.core.ui.UIController;
import de.brilaro.cewe.applib.core.ui.task.editor.cwprjenginectrl.SnapController;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.AreaHelper;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.ImagePreviewsCallbacks;
import de.brilaro.cewe.applib.core.ui.task.editor.enginetasks.render.renderelements.ImageController;
import de.brilaro.cewe.applib.core.ui.task.editor.projectengine.tasks.IProjectEditEngine;
import de.brilaro.cewe.project.CWProject;
import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.ProjectDocument;
import de.brilaro.core.concurrent.ListenableFuture;

import java.util.List;

public class PEE_Cewe implements IProjectEditEngine {
	protected boolean mMultiGroup;
	protected UIController mController;
	protected ImagePreviewsCallbacks mImagePreviewsCallbacks;
	protected ImageController mImageController;
	protected CWProject<?> mProject;
	protected IMatrix mViewMatrix;

	public PEE_Cewe(UIController controller, IGraphics g, ImageController imageController, int initialZoomSynchLevel, float maxPreviewFactor, AreaHelper areaHelper, SnapController snapController, ImagePreviewsCallbacks imagePreviewsCallbacks) {
		mController = controller;
		mImageController = imageController;
		mImagePreviewsCallbacks = imagePreviewsCallbacks;
	}

	public ProjectDocument getData() {
		throw new UnsupportedOperationException("missing");
	}

	public Area getObjMarked() {
		throw new UnsupportedOperationException("missing");
	}

	public boolean isInToolProcessingMode() {
		throw new UnsupportedOperationException("missing");
	}

	public void setIsInToolProcessingMode(boolean b) {
		throw new UnsupportedOperationException("missing");
	}

	public Area getObjSelected() {
		throw new UnsupportedOperationException("missing");
	}

	public void mark(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void select(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void remMark(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void remSelect(String areaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void clearSelection() {
		throw new UnsupportedOperationException("missing");
	}

	public void setProjectGroupId(GroupId groupId) {
		throw new UnsupportedOperationException("missing");
	}

	public void setViewPort(int width, int height) {
		throw new UnsupportedOperationException("missing");
	}

	public void setViewMatrix(IMatrix matrix) {
		mViewMatrix = matrix;
	}

	public boolean draw(Canvas canvas) {
		throw new UnsupportedOperationException("missing");
	}

	public void swapAreas(String fromAreaId, String toAreaId) {
		throw new UnsupportedOperationException("missing");
	}

	public void swapContent(String areaId1, String areaId2) {
		throw new UnsupportedOperationException("missing");
	}

	protected ListenableFuture<List<String>> setBackground(Object res, RectF entireBookRect) {
		throw new UnsupportedOperationException("missing");
	}
}
