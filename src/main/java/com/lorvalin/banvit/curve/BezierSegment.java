/*
 * Pools quadratic Bézier segments and measures them. obtain takes a segment from a shared pool of
 * 500, stores the three points, and fills a table of cumulative chord lengths at 16 evenly spaced
 * t values. pointAt maps a distance back to t by searching that table and interpolating within one
 * span. Pool access is synchronized on the class, and segments go back to the pool through
 * recycle.
 */
package com.lorvalin.banvit.curve;

import com.engine.core.ObjectPool;
import com.engine.core.PoolItem;
import com.pelvovan.PoolPoint;

/**
 * Pooled quadratic Bézier segment from start through control to end, with its arc length and the
 * point at a distance along it. The points stay the caller's.
 */
public final class BezierSegment extends PoolItem {
	private static final int STEPS = 16;
	private static ObjectPool pool;

	/** Path length before this segment, set by PathMeasure. */
	public float baseScale;
	private PoolPoint start;
	private PoolPoint control;
	private PoolPoint end;
	/** Length along the curve at t = i / STEPS. */
	private final float[] lengths = new float[STEPS + 1];

	static {
		BezierSegment[] segments = new BezierSegment[500];
		for (int i = 0; i < segments.length; ++i) {
			segments[i] = new BezierSegment();
		}
		pool = new ObjectPool(segments);
	}

	private BezierSegment() {
	}

	public static BezierSegment obtain(PoolPoint start, PoolPoint control, PoolPoint end) {
		synchronized (BezierSegment.class) {
			BezierSegment bs = (BezierSegment) pool.acquire();
			bs.start = start;
			bs.control = control;
			bs.end = end;
			// Reset because a pooled segment can still carry an earlier path's value.
			bs.baseScale = 0.0F;
			float x = start.x;
			float y = start.y;
			for (int i = 1; i <= STEPS; i++) {
				float t = (float) i / STEPS;
				float nx = bs.x(t);
				float ny = bs.y(t);
				// Sums straight chords between samples, so the total never exceeds the true arc
				// length and gets closer to it as STEPS grows.
				bs.lengths[i] = bs.lengths[i - 1] + (float) Math.hypot(nx - x, ny - y);
				x = nx;
				y = ny;
			}
			return bs;
		}
	}

	public static void recycle(BezierSegment segment) {
		synchronized (BezierSegment.class) {
			pool.release(segment);
		}
	}

	private float x(float t) {
		return (1 - t) * (1 - t) * start.x + 2 * (1 - t) * t * control.x + t * t * end.x;
	}

	private float y(float t) {
		return (1 - t) * (1 - t) * start.y + 2 * (1 - t) * t * control.y + t * t * end.y;
	}

	public float getArcLength() {
		return lengths[STEPS];
	}

	/**
	 * The point at distance d along the segment, clamped to its ends; the caller recycles it.
	 */
	public PathPoint pointAt(float d) {
		// Finds the first sample whose length reaches d, stopping at STEPS, then interpolates t
		// inside that span; with lengths[3] = 30, lengths[4] = 40 and d = 35, t is 3.5 / 16.
		int i = 1;
		while (i < STEPS && lengths[i] < d) i++;
		float span = lengths[i] - lengths[i - 1];
		// A zero-length span, as when all three points coincide, gives f = 0 instead of a division
		// by zero.
		float f = span > 0 ? (d - lengths[i - 1]) / span : 0;
		// Clamping keeps t in 0..1, so a negative d gives the start point and a d past the end
		// gives the end point; the returned PathPoint still carries the unclamped d.
		float t = (i - 1 + Math.max(0, Math.min(1, f))) / STEPS;
		return PathPoint.obtain(x(t), y(t), d);
	}
}
