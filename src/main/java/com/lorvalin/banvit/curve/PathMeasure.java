/*
 * Turns a point list laid out as start, control, end, control, end, ... into chained Bezier
 * segments and maps a distance along the whole chain to a position. rebuild recycles old segments
 * and rebuilds them in order. Each segment's baseScale holds the summed arc length of those before
 * it, and pointAt uses it to find the segment that holds a distance.
 */
package com.lorvalin.banvit.curve;

import com.pelvovan.PoolPoint;

import java.util.ArrayList;

public final class PathMeasure {
	private ArrayList segments;
	private ArrayList points;
	private float length;

	public PathMeasure(ArrayList p) {
		this.length = 0.0F;
		this.segments = new ArrayList();
		this.points = p;
		this.rebuild();
	}

	private void rebuild() {
		for (int i = 0; i < this.segments.size(); ++i) {
			BezierSegment.recycle((BezierSegment) this.segments.get(i));
		}

		this.segments.clear();
		this.length = 0.0F;

		// Each segment takes start, control and end point; the end is the next start
		for (int i = 1; i < this.points.size() - 1; i += 2) {
			BezierSegment bs = BezierSegment.obtain(
					(PoolPoint) this.points.get(i - 1),
					(PoolPoint) this.points.get(i),
					(PoolPoint) this.points.get(i + 1));
			// For example, arc lengths 30 and 50 give baseScales 0 and 30 and a total length of
			// 80.
			bs.baseScale = this.length;
			this.length += bs.getArcLength();
			this.segments.add(bs);
		}

	}

	public final float getLength() {
		return this.length;
	}

	public final PathPoint pointAt(float p) {
		if (this.segments.size() > 0) {
			// Out-of-range distances are clamped, so callers can overshoot both ends.
			if (p > this.length) {
				p = this.length;
			} else if (p < 0.0F) {
				p = 0.0F;
			}

			BezierSegment segment = (BezierSegment) this.segments.get(0);

			int index;
			for (index = 0; index < this.segments.size(); ++index) {
				segment = (BezierSegment) this.segments.get(index);
				// A distance on a shared endpoint matches the earlier segment first; if no segment
				// matches, the last one is used and index equals the segment count.
				if (p >= segment.baseScale
						&& p <= segment.baseScale + segment.getArcLength()) {
					break;
				}
			}

			// The segment gets a distance local to itself; Pursuer recycles each returned point
			// after reading it.
			PathPoint result = segment.pointAt(p - segment.baseScale);
			result.index = index;
			return result;
		} else {
			// An empty path, from fewer than three points, yields null.
			return null;
		}
	}
}
