package de.brilaro.cewe.book.DesignStyleV2;

import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.designstyle.V2.model.Orientation;
import de.brilaro.cewe.resources.designstyle.V2.model.OrientationEnum;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;

public class PageProperties {
	public static Orientation findMatchingOrientation(DesignStyleV2 style, ProjectDocumentBook document, CWResources resources, GroupId group, PlaneType plane) {
		throw new UnsupportedOperationException("missing");
	}

	public static Orientation findMatchingOrientation(DesignStyleV2 style, ProjectDocumentBook document, OrientationEnum orientation, GroupId group, PlaneType plane) {
		throw new UnsupportedOperationException("missing");
	}
}
