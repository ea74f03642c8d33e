/*
 * Builds a smooth path through the input points as a list of quadratic pieces (start, control,
 * end, control, end, ...) and wraps it in a PathMeasure. buildCurve chooses one of three forms.
 * Straight pieces with midpoint controls are used when every consecutive triple is colinear. A
 * chain of quadratics whose controls mirror through each point is used when the type is
 * "quadratic". Otherwise a cubic spline with tangent handles is built, and subdivide approximates
 * it with quadratics. Points come from PointPool; the list stores copies, and temporaries are
 * released.
 */
package com.lorvalin.banvit.curve;

import android.util.FloatMath;

import com.pelvovan.PointPool;
import com.pelvovan.PoolPoint;

import java.util.ArrayList;

public final class SplinePath {
	private String curveType;
	private float tension;
	private ArrayList inputPoints;
	private ArrayList points;
	private ArrayList controlPoints;
	private ArrayList handles;
	private PathMeasure measure;
	/**
	 * Holds the eight points of the two halves while subdivide splits a cubic; shared by all
	 * instances.
	 */
	private static PoolPoint[] scratchPoints = new PoolPoint[8];

	/**
	 * Any type other than "quadratic" produces the cubic form, once the points are not all
	 * colinear.
	 */
	public SplinePath(ArrayList p, String type) {
		this.curveType = "quadratic";
		this.points = new ArrayList();
		// Scales every handle and control distance relative to the gap between neighbouring
		// points.
		this.tension = 0.3F;
		this.controlPoints = new ArrayList();
		this.handles = new ArrayList();
		this.curveType = type;
		this.inputPoints = p;
		this.buildCurve();
		// The measure is built once from points, which buildCurve has already filled.
		this.measure = new PathMeasure(this.points);
	}

	private static float distance(PoolPoint p1, PoolPoint p2) {
		return FloatMath.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y)
				* (p2.y - p1.y));
	}

	private static void releasePoints(ArrayList pts) {
		for (int i = 0; i < pts.size(); ++i) {
			PointPool.release((PoolPoint) pts.get(i));
		}

		pts.clear();
	}

	// Approximates the cubic p0..p3 by quadratic pieces, appending control and end points to pts
	private static void subdivide(ArrayList pts, PoolPoint p0, PoolPoint p1,
			PoolPoint p2, PoolPoint p3) {
		// Takes ownership of p0..p3 and releases all four at the end, so callers pass copies. The
		// start point is expected to be in pts already; only control and end points are appended.
		float x0 = p0.x;
		float y0 = p0.y;
		float x3 = p3.x;
		float y3 = p3.y;
		float dx1 = p1.x - x0;
		float dx2 = p2.x - x3;
		// With both tangents vertical there is no single intersection; the nudge sends the case to
		// the dx2 == 0 branch, which intersects at x3.
		if (dx1 == 0.0F && dx2 == 0.0F) {
			dx1 = 0.001F;
		}

		// Intersection of the start and end tangents
		PoolPoint intersect;
		// With one vertical tangent, the intersection lies on that vertical line, at x0 or x3.
		if (dx1 == 0.0F) {
			intersect = PointPool.obtain(x0, (p2.y - y3) / dx2 * (x0 - x3) + y3);
		} else if (dx2 == 0.0F) {
			intersect = PointPool.obtain(x3, (p1.y - y0) / dx1 * (x3 - x0) + y0);
		} else {
			float m1 = (p1.y - y0) / dx1;
			float m2 = (p2.y - y3) / dx2;
			float ix;
			float iy;
			// Parallel tangents have no intersection, so the average of the four points is used.
			if (m1 != m2) {
				// Solves m1·(x − x0) + y0 = m2·(x − x3) + y3 for x.
				ix = (x3 * -m2 + y3 + m1 * x0 - y0) / (m1 - m2);
				iy = m1 * (ix - x0) + y0;
			} else {
				ix = (x0 + p1.x + p2.x + x3) / 4.0F;
				iy = (y0 + p1.y + p2.y + y3) / 4.0F;
			}

			intersect = PointPool.obtain(ix, iy);
		}

		// Deviation between the quadratic and the cubic at their midpoints
		float errX = (p0.x + p3.x + intersect.x * 4.0F - 3.0F * (p1.x + p2.x))
				/ 8.0F;
		float errY = (p0.y + p3.y + intersect.y * 4.0F - 3.0F * (p1.y + p2.y))
				/ 8.0F;
		// Splits when the deviation exceeds 2 units; for example, errX 2 and errY 1 give 5 > 4, so
		// it splits.
		if (errX * errX + errY * errY > 4.0F) {
			// De Casteljau at t = 0.5: the left half is p0, sp1, sp11, mid and the right half is
			// mid, sp21, sp2, p3.
			PoolPoint sp1 = midpoint(p0, p1);
			PoolPoint apex = midpoint(p1, p2);
			PoolPoint sp2 = midpoint(p2, p3);
			PoolPoint sp11 = midpoint(sp1, apex);
			PoolPoint sp21 = midpoint(apex, sp2);
			PoolPoint mid = midpoint(sp11, sp21);
			PointPool.release(apex);
			scratchPoints[0] = p0;
			scratchPoints[1] = sp1;
			scratchPoints[2] = sp11;
			scratchPoints[3] = mid;
			scratchPoints[4] = mid;
			scratchPoints[5] = sp21;
			scratchPoints[6] = sp2;
			scratchPoints[7] = p3;
			// Each half gets fresh copies because the recursive calls release their arguments.
			PoolPoint p0Copy = PointPool.copyOf(p0);
			sp1 = PointPool.copyOf(scratchPoints[1]);
			apex = PointPool.copyOf(scratchPoints[2]);
			mid = PointPool.copyOf(scratchPoints[3]);
			sp11 = PointPool.copyOf(scratchPoints[4]);
			sp21 = PointPool.copyOf(scratchPoints[5]);
			sp2 = PointPool.copyOf(scratchPoints[6]);
			PoolPoint p3Clone = PointPool.copyOf(p3);

			// p0 and p3 go back with the arguments below, and mid stands twice.
			for (int k = 1; k < scratchPoints.length - 1; ++k) {
				if (k != 4) PointPool.release(scratchPoints[k]);
			}

			subdivide(pts, p0Copy, sp1, apex, mid);
			subdivide(pts, sp11, sp21, sp2, p3Clone);
		} else {
			// Within tolerance the tangent intersection becomes the single control point.
			pts.add(PointPool.copyOf(intersect));
			pts.add(PointPool.copyOf(p3));
		}

		PointPool.release(p0);
		PointPool.release(p1);
		PointPool.release(p2);
		PointPool.release(p3);
		PointPool.release(intersect);
	}

	private static PoolPoint midpoint(PoolPoint p1, PoolPoint p2) {
		return PointPool.obtain((p1.x + p2.x) / 2.0F, (p1.y + p2.y) / 2.0F);
	}

	private void buildCurve() {
		// Clears the output of any earlier build.
		releasePoints(this.points);
		this.points.add(PointPool.copyOf((PoolPoint) this.inputPoints.get(0)));
		boolean allColinear = true;

		// Fewer than two points leaves an empty list, so the measure has no segments and pointAt
		// returns null.
		if (this.inputPoints.size() < 2) {
			releasePoints(this.points);
		} else if (this.inputPoints.size() == 2) {
			this.points.add(midpoint((PoolPoint) this.inputPoints.get(0),
					(PoolPoint) this.inputPoints.get(1)));
			this.points.add(PointPool
					.copyOf((PoolPoint) this.inputPoints.get(1)));
		} else {
			int i;
			for (i = 0; i < this.inputPoints.size() - 2; ++i) {
				// Cross-product test: (x0−x1)(y1−y2) equals (x1−x2)(y0−y1) exactly when the three
				// points are colinear. For example, (0,0), (1,1) and (2,2) give 1 on both sides.
				// The comparison is exact, with no tolerance.
				if ((((PoolPoint) this.inputPoints.get(i)).x
						- ((PoolPoint) this.inputPoints.get(i + 1)).x)
						* (((PoolPoint) this.inputPoints.get(i + 1)).y - ((PoolPoint) this.inputPoints
								.get(i + 2)).y) != (((PoolPoint) this.inputPoints
						.get(i + 1)).x - ((PoolPoint) this.inputPoints
						.get(i + 2)).x)
						* (((PoolPoint) this.inputPoints.get(i)).y - ((PoolPoint) this.inputPoints
								.get(i + 1)).y)) {
					allColinear = false;
					break;
				}
			}

			if (allColinear) {
				// Each gap becomes a straight piece with its midpoint as control.
				for (i = 1; i < this.inputPoints.size(); ++i) {
					this.points.add(midpoint(
							(PoolPoint) this.inputPoints.get(i - 1),
							(PoolPoint) this.inputPoints.get(i)));
					this.points.add(PointPool
							.copyOf((PoolPoint) this.inputPoints.get(i)));
				}
			} else if (this.curveType.equals("quadratic")) {
				// The first control starts at (3·p1 − p2)/2 and is pulled toward the midpoint of
				// p0 and p1 by tension. For example, p1 (10,0) and p2 (20,0) give (5,0).
				PoolPoint extrapolated = PointPool
						.obtain((3.0F * (((PoolPoint) this.inputPoints.get(1)).x) - ((PoolPoint) this.inputPoints
								.get(2)).x) / 2.0F,
								(3.0F * (((PoolPoint) this.inputPoints.get(1)).y) - ((PoolPoint) this.inputPoints
										.get(2)).y) / 2.0F);
				PoolPoint firstMid = PointPool
						.obtain((((PoolPoint) this.inputPoints.get(0)).x + ((PoolPoint) this.inputPoints
								.get(1)).x) / 2.0F,
								(((PoolPoint) this.inputPoints.get(0)).y + ((PoolPoint) this.inputPoints
										.get(1)).y) / 2.0F);
				PoolPoint control = PointPool.obtain();
				control.x = extrapolated.x + this.tension * (firstMid.x - extrapolated.x);
				control.y = extrapolated.y + this.tension * (firstMid.y - extrapolated.y);
				PointPool.release(extrapolated);
				PointPool.release(firstMid);

				for (i = 1; i < this.inputPoints.size() - 1; ++i) {
					// The control being added ends the piece at point i. The next control lies on
					// the ray from that control through point i, at tension × the distance to
					// point i+1, so the curve leaves each point along its entry direction.
					this.points.add(control);
					this.points.add(PointPool
							.copyOf((PoolPoint) this.inputPoints.get(i)));
					// Next control point mirrors the previous one through the current point
					float segLen = this.tension
							* distance((PoolPoint) this.inputPoints.get(i),
									(PoolPoint) this.inputPoints.get(i + 1));
					float angle = (float) Math.atan2(
							((PoolPoint) this.inputPoints.get(i)).y - control.y,
							((PoolPoint) this.inputPoints.get(i)).x - control.x);
					float controlX = segLen * FloatMath.cos(angle)
							+ ((PoolPoint) this.inputPoints.get(i)).x;
					float controlY = segLen * FloatMath.sin(angle)
							+ ((PoolPoint) this.inputPoints.get(i)).y;
					control = PointPool.obtain(controlX, controlY);
				}

				// After the loop i is the last index, so this closes the final piece.
				this.points.add(control);
				this.points.add(PointPool
						.copyOf((PoolPoint) this.inputPoints.get(i)));
			} else {
				float p2x;
				float p2y;
				float angle;
				float segLen;
				float distance;
				// controlPoints[i] is the outgoing handle of point i and handles[i] the incoming
				// one. handles[0] is only a placeholder, and the last handle is the final point
				// itself.
				releasePoints(this.controlPoints);
				releasePoints(this.handles);
				this.controlPoints.add(PointPool
						.copyOf((PoolPoint) this.inputPoints.get(0)));
				this.handles.add(PointPool.obtain());

				for (i = 1; i < this.inputPoints.size() - 1; ++i) {
					// The tangent at point i runs from point i+1 toward point i−1.
					angle = (float) Math
							.atan2(((PoolPoint) this.inputPoints.get(i - 1)).y
									- ((PoolPoint) this.inputPoints.get(i + 1)).y,
									((PoolPoint) this.inputPoints.get(i - 1)).x
									- ((PoolPoint) this.inputPoints
											.get(i + 1)).x);
					// The incoming handle lies along that tangent, at tension × the distance to
					// the previous point.
					segLen = this.tension
							* distance((PoolPoint) this.inputPoints.get(i - 1),
									(PoolPoint) this.inputPoints.get(i));
					p2x = segLen * FloatMath.cos(angle)
							+ ((PoolPoint) this.inputPoints.get(i)).x;
					p2y = segLen * FloatMath.sin(angle)
							+ ((PoolPoint) this.inputPoints.get(i)).y;
					PoolPoint handle = PointPool.obtain(p2x, p2y);
					this.handles.add(handle);
					distance = this.tension
							* distance((PoolPoint) this.inputPoints.get(i + 1),
									(PoolPoint) this.inputPoints.get(i));
					// segLen here holds the opposite angle, used for the outgoing control on the
					// far side of point i.
					segLen = (float) (Math.PI + (double) angle);
					p2x = distance
							* FloatMath.cos(segLen)
							+ ((PoolPoint) this.inputPoints.get(i)).x;
					p2y = distance
							* FloatMath.sin(segLen)
							+ ((PoolPoint) this.inputPoints.get(i)).y;
					PoolPoint control = PointPool.obtain(p2x, p2y);
					this.controlPoints.add(control);
				}

				this.handles.add(PointPool.copyOf((PoolPoint) this.inputPoints
						.get(this.inputPoints.size() - 1)));

				// Gap i becomes the cubic from point i via controlPoints[i] and handles[i+1] to
				// point i+1, passed as copies because subdivide releases them.
				for (i = 0; i < this.inputPoints.size() - 1; ++i) {
					subdivide(this.points, PointPool
							.copyOf((PoolPoint) this.inputPoints.get(i)),
							PointPool.copyOf((PoolPoint) this.controlPoints
									.get(i)),
									PointPool.copyOf((PoolPoint) this.handles
											.get(i + 1)),
											PointPool.copyOf((PoolPoint) this.inputPoints
													.get(i + 1)));
				}
			}
		}
	}

	public final PathMeasure getMeasure() {
		return this.measure;
	}
}
