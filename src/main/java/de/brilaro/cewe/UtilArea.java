package de.brilaro.cewe;

import com.brilaro.wdg.IMatrix;
import com.brilaro.wdg.RectF;

import de.brilaro.cewe.wdyppm.v1.Area;

public final class UtilArea {
	private UtilArea() {
	}

	public static void getPlanePoints(RectF rect, float[] out8) {
		throw new UnsupportedOperationException("missing");
	}

	public static float[] getAreaConverted(Area area, float[] scratch8, IMatrix scratchMatrix) {
		throw new UnsupportedOperationException("missing");
	}

	public static Iterable<Area> getAllEntangledAreas(Area area) {
		throw new UnsupportedOperationException("missing");
	}

	public static boolean areAllEntangledAreasEmpty(Area area) {
		throw new UnsupportedOperationException("missing");
	}
}
