/*
 * Maps a half page to an orientation entry of a design style. The first overload measures the half
 * page's cut plane and classifies it as square, landscape or portrait. The second overload looks
 * that class up in the style.
 */
package de.brilaro.cewe.book.DesignStyleV2;

import com.brilaro.wdg.RectF;

import de.brilaro.cewe.book.ProjectDocumentBook;
import de.brilaro.cewe.book.PureAssistent;
import de.brilaro.cewe.resources.CWResources;
import de.brilaro.cewe.resources.designstyle.V2.model.DesignStyleV2;
import de.brilaro.cewe.resources.designstyle.V2.model.Orientation;
import de.brilaro.cewe.resources.designstyle.V2.model.OrientationEnum;
import de.brilaro.cewe.wdyppm.v1.GroupId;
import de.brilaro.cewe.wdyppm.v1.PlaneType;

public class PageProperties {
	// The orientation is the shape of the half page's cut edge.
	public static Orientation findMatchingOrientation(DesignStyleV2 style, ProjectDocumentBook document, CWResources resources, GroupId group, PlaneType plane) {
		// Bleed planes are measured by their side's cut plane, so bleed margins don't change the
		// shape.
		RectF r = document.getPlaneBounds(group, PureAssistent.isLeftSide(plane) ? PlaneType.LeftPageCut : PlaneType.RightPageCut);
		// Rounds the difference, so differences in [-0.5, 0.5) count as square. Example: 210.4 by
		// 210.2 is square, while 300 by 210 gives 90 and is landscape.
		int c = Math.round(r.width() - r.height());
		return findMatchingOrientation(style, document, c == 0 ? OrientationEnum.SQUARE : c > 0 ? OrientationEnum.LANDSCAPE : OrientationEnum.PORTRAIT, group, plane);
	}

	// null if the style does not serve the orientation.
	public static Orientation findMatchingOrientation(DesignStyleV2 style, ProjectDocumentBook document, OrientationEnum orientation, GroupId group, PlaneType plane) {
		return style.getOrientation(orientation);
	}
}
