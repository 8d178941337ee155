/*
 * hasSeparatingEdge projects both point sets onto the normal of each edge of a, the last edge
 * closing back to the first point, and areRectsColliding runs it both ways since a separating edge
 * may belong to either shape. Both arrays are read with a's point count, so they must hold the
 * same number of points.
 */
package de.brilaro.core.math;

public final class UtilMath {

	// Two convex quadrangles (x,y pairs) overlap unless an edge of one separates them; touching counts as colliding.
	public static boolean areRectsColliding(float[] quadA, float[] quadB) {
		return !hasSeparatingEdge(quadA, quadB) && !hasSeparatingEdge(quadB, quadA);
	}

	private static boolean hasSeparatingEdge(float[] a, float[] b) {
		int n = a.length / 2;
		for (int i = 0; i < n; i++) {
			int j = (i + 1) % n;
			// the edge's normal is the axis to project on
			float nx = a[2 * j + 1] - a[2 * i + 1];
			float ny = a[2 * i] - a[2 * j];
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for (int k = 0; k < n; k++) {
				float pa = a[2 * k] * nx + a[2 * k + 1] * ny;
				float pb = b[2 * k] * nx + b[2 * k + 1] * ny;
				minA = Math.min(minA, pa);
				maxA = Math.max(maxA, pa);
				minB = Math.min(minB, pb);
				maxB = Math.max(maxB, pb);
			}
			// Unit squares at x 0..1 and x 2..3 part on the edge (1,0)-(1,1): its normal (1,0)
			// projects them to 0..1 and 2..3.
			if (maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}
}
