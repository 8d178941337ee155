package de.brilaro.cewe.book;

import com.brilaro.wdg.Dimension;

import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.dlp.DLCManager;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;

import java.util.List;
import java.util.Map;

import std.datasource.DataSourcePool;
import std.datasource.abstractions.dao.Id;

public class PureAssistent {
	public static class AssistentException extends Exception {
		public AssistentException(String message) {
			super(message);
		}
	}

	public interface MatrixFixer {
		void fix(AreaImage image);
	}

	public PureAssistent(ProjectDocumentBook document, CWResources resources, BookEditor editor) {
		throw new UnsupportedOperationException("missing");
	}

	public PureAssistent(ProjectDocumentBook document, CWResources resources, CWProjectBook project) {
		throw new UnsupportedOperationException("missing");
	}

	public PureAssistent(ProjectDocumentBook document, CWResources resources, Map<GroupId, String> defaultTexts, CWProjectBook project) {
		throw new UnsupportedOperationException("missing");
	}

	public PureAssistent(ProjectDocumentBook document, CWResources resources, Map<GroupId, String> defaultTexts, BookEditor editor) {
		throw new UnsupportedOperationException("missing");
	}

	public static boolean isLeftSide(PlaneType plane) {
		throw new UnsupportedOperationException("missing");
	}

	public static boolean isEditable(GroupId group, PlaneType plane) {
		throw new UnsupportedOperationException("missing");
	}

	public static GroupId groupPositionId(GroupId[] groupIds, int position) {
		throw new UnsupportedOperationException("missing");
	}

	public static PlaneType groupPositionPlane(int position) {
		throw new UnsupportedOperationException("missing");
	}

	public static int makeGroupPosition(int groupIndex, boolean leftPlane) {
		throw new UnsupportedOperationException("missing");
	}

	public static void ensurePureResources(DLCManager dlcManager) {
		throw new UnsupportedOperationException("missing");
	}

	public BookEditor getBookEditor() {
		throw new UnsupportedOperationException("missing");
	}

	public ProjectDocumentBook getDocument() {
		throw new UnsupportedOperationException("missing");
	}

	public void setDocument(ProjectDocumentBook document) {
		throw new UnsupportedOperationException("missing");
	}

	public void setMatrixFixer(MatrixFixer fixer) {
		throw new UnsupportedOperationException("missing");
	}

	public void makeLayouts() {
		throw new UnsupportedOperationException("missing");
	}

	public List<AreaHtml> getTextArea(GroupId group, PlaneType plane) {
		throw new UnsupportedOperationException("missing");
	}

	public void reassign(GroupId group, PlaneType plane, DataSourcePool pool, Id image, Dimension rotatedSize) throws AssistentException {
		throw new UnsupportedOperationException("missing");
	}

	public void reassign(GroupId group, PlaneType plane, DataSourcePool pool, Id image, Dimension rotatedSize, float[] matrix9) throws AssistentException {
		throw new UnsupportedOperationException("missing");
	}

	public void assignAndLayoutPhotos(DataSourcePool pool, List<Id> images, boolean relayout) {
		throw new UnsupportedOperationException("missing");
	}
}
