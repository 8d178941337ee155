/*
 * Computes and checks the inner matrix of an image area. fit produces a matrix that covers the
 * area and centres the image. The first two fitMatrix overloads write that matrix to an IMatrix or
 * an AreaImage. The third keeps a caller's matrix only while the mapped image still covers the
 * whole area, within EPS.
 */
package de.brilaro.cewe.applib.core.ui.task.editor.enginetasks;

import com.brilaro.wdg.Dimension;
import com.brilaro.wdg.IMatrix;

import de.brilaro.cewe.wdyppm.v1.Area;
import de.brilaro.cewe.wdyppm.v1.AreaImage;

// The inner matrix maps the pixels of the rotated image to the area, relative to the area's
// top-left corner (android.graphics.Matrix value order).
public class UtilInnerMatrix {
	private static final float EPS = 0.01f;

	// Scales the image to cover the area and centres it.
	private static float[] fit(float areaWidth, float areaHeight, Dimension size) {
		// The larger of the two ratios makes the image cover the area and crops the other side. An
		// area of 200 x 100 and an image of 400 x 400 give s = max(0.5, 0.25) = 0.5, so the image
		// becomes 200 x 200.
		float s = Math.max(areaWidth / size.getWidth(), areaHeight / size.getHeight());
		// The leftover is split evenly between both ends. In the example the offsets are (0, -50),
		// so 50 units of the scaled image are cut at the top and 50 at the bottom.
		return new float[]{s, 0, (areaWidth - size.getWidth() * s) / 2, 0, s, (areaHeight - size.getHeight() * s) / 2, 0, 0, 1};
	}

	public void fitMatrix(IMatrix matrix, float areaWidth, float areaHeight, Dimension rotatedImageSize) {
		matrix.setValues(fit(areaWidth, areaHeight, rotatedImageSize));
	}

	public void fitMatrix(AreaImage areaImage, Dimension rotatedImageSize) {
		Area a = areaImage.getArea();
		areaImage.setImageMatrix(fit(a.getWidth(), a.getHeight(), rotatedImageSize));
	}

	// Keeps the given matrix while the image still covers the whole area, else fits it anew.
	public void fitMatrix(AreaImage areaImage, float[] matrix, Dimension rotatedImageSize) {
		Area a = areaImage.getArea();
		float w = rotatedImageSize.getWidth();
		float h = rotatedImageSize.getHeight();
		// x0, y0 is where the image's top-left corner lands, and x1, y1 is where its opposite
		// corner (w, h) lands. min and max keep the test correct for negative scales.
		float x0 = matrix[2];
		float y0 = matrix[5];
		float x1 = matrix[0] * w + matrix[1] * h + matrix[2];
		float y1 = matrix[3] * w + matrix[4] * h + matrix[5];
		// EPS forgives 0.01 units of float rounding at each edge. With a 200 x 100 area, an image
		// spanning (-10, -50) to (210, 150) is kept; one starting at x = 5 leaves a gap and is
		// refitted.
		if (Math.min(x0, x1) <= EPS && Math.min(y0, y1) <= EPS
				&& Math.max(x0, x1) >= a.getWidth() - EPS && Math.max(y0, y1) >= a.getHeight() - EPS) {
			areaImage.setImageMatrix(matrix);
		} else {
			fitMatrix(areaImage, rotatedImageSize);
		}
	}
}
