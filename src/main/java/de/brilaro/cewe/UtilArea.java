/*
 * Geometry and lookup helpers for page areas: an area's corner points, those corners moved by the
 * area's position, and the other areas linked to it through shared area-set markers.
 */
package de.brilaro.cewe;

import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaHtml;
import de.brilaro.cewe.wdyppm.v1.AreaImage;
import de.brilaro.cewe.wdyppm.v1.Group;
import de.brilaro.cewe.wdyppm.v1.MarkerSet;
import de.brilaro.cewe.wdyppm.v1.Markers;

import java.util.ArrayList;
import java.util.List;

public final class UtilArea {
	private UtilArea() {
	}

	// The corners clockwise from the top left as x,y pairs.
	public static void getPlanePoints(RectF rect, float[] out8) {
		out8[0] = rect.left;
		out8[1] = rect.top;
		out8[2] = rect.right;
		out8[3] = rect.top;
		out8[4] = rect.right;
		out8[5] = rect.bottom;
		out8[6] = rect.left;
		out8[7] = rect.bottom;
	}

	// The area's corners in document units, through its placement on the page.
	public static float[] getAreaConverted(Area area, float[] scratch8, IMatrix scratchMatrix) {
		// The values form a translation by the area's left and top, so a 100x50 area at (10,20)
		// maps to (10,20), (110,20), (110,70) and (10,70).
		scratchMatrix.setValues(new float[]{1, 0, area.getLeft(), 0, 1, area.getTop(), 0, 0, 1});
		getPlanePoints(new RectF(0, 0, area.getWidth(), area.getHeight()), scratch8);
		scratchMatrix.mapPoints(scratch8);
		// Returns the same scratch array, now overwritten; it must hold at least eight floats.
		return scratch8;
	}

	// The other areas of the document sharing one of this area's area sets.
	public static Iterable<Area> getAllEntangledAreas(Area area) {
		List<Area> result = new ArrayList<>();
		MarkerSet<String> sets = area.getMarkers().get(Markers.Namespace.AREA_SET_META);
		// An area with no set markers has no entangled areas.
		if (sets.getSize() == 0) {
			return result;
		}
		for (Group g : area.getParentDocument().getGroups()) {
			for (Area other : g.getSortedAreas()) {
				// Skips the area itself by identity.
				if (other == area) {
					continue;
				}
				for (String set : other.getMarkers().get(Markers.Namespace.AREA_SET_META)) {
					if (sets.has(set)) {
						result.add(other);
						// One shared set is enough; stopping here adds the other area only once
						// per group.
						break;
					}
				}
			}
		}
		return result;
	}

	public static boolean areAllEntangledAreasEmpty(Area area) {
		for (Area a : getAllEntangledAreas(area)) {
			AreaImage image = a.getAbstraction(AreaImage.class);
			AreaHtml text = a.getAbstraction(AreaHtml.class);
			// An area counts as empty unless it has an image or text abstraction with content.
			// With no entangled areas at all, the result is true.
			if ((image != null && !image.isEmpty()) || (text != null && !text.isEmpty())) {
				return false;
			}
		}
		return true;
	}
}
