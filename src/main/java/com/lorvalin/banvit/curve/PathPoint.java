/*
 * Mutable path sample holding x, y, the distance it was taken at and, when it comes from
 * PathMeasure.pointAt, the segment index.
 */
package com.lorvalin.banvit.curve;

import com.engine.core.ObjectPool;
import com.engine.core.PoolItem;

public class PathPoint extends PoolItem {
	private static ObjectPool pool;
	public int index;
	public float distance = 0.0F;
	public float x = 0.0F;
	public float y = 0.0F;

	static {
		// The pool is filled once with 1000 instances when the class loads.
		PathPoint[] pathPoints = new PathPoint[1000];

		for (int i = 0; i < 1000; ++i) {
			pathPoints[i] = new PathPoint();
		}

		pool = new ObjectPool(pathPoints);
	}

	private PathPoint() {
	}

	public static PathPoint obtain(float x, float y, float distance) {
		// obtain and recycle both lock on the class, so pool access is serialised between threads.
		synchronized (PathPoint.class) {
			PathPoint pp = (PathPoint) pool.acquire();
			pp.x = x;
			pp.y = y;
			pp.distance = distance;
			return pp;
		}
	}

	public static void recycle(PathPoint point) {
		synchronized (PathPoint.class) {
			pool.release(point);
		}
	}
}
