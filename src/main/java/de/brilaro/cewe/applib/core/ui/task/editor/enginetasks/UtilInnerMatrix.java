package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks;

import com.brilaro.wdg.Dimension;
import com.brilaro.wdg.IMatrix;

import de.brilaro.cewe.wdyppm.v1.AreaImage;

public class UtilInnerMatrix {
	public void fitMatrix(IMatrix matrix, float areaWidth, float areaHeight, Dimension rotatedImageSize) {
		throw new UnsupportedOperationException("missing");
	}

	public void fitMatrix(AreaImage areaImage, Dimension rotatedImageSize) {
		throw new UnsupportedOperationException("missing");
	}

	public void fitMatrix(AreaImage areaImage, float[] matrix, Dimension rotatedImageSize) {
		throw new UnsupportedOperationException("missing");
	}
}
