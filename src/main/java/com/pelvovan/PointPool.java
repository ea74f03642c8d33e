/*
 * Shares a fixed pool of 3000 preallocated PoolPoint objects through static methods that all lock
 * on the class. init must run first to build the ObjectPool; callers then obtain points and hand
 * them back with release.
 */
package com.pelvovan;

import com.engine.core.ObjectPool;

public class PointPool {

    public static void init() {
        PoolPoint[] objects = new PoolPoint[MAX_OBJECTS];
        for (int i = 0; i < MAX_OBJECTS; ++i) {
            objects[i] = new PoolPoint();
        }
        pool = new ObjectPool(objects);
    }

    public static PoolPoint obtain() {
        synchronized (PointPool.class) {
            return (PoolPoint) pool.acquire();
        }
    }

    public static PoolPoint obtain(float x, float y) {
        synchronized (PointPool.class) {
            // Only x and y are set; flag keeps whatever value the reused point had.
            PoolPoint p = PointPool.obtain();
            p.x = x;
            p.y = y;
            return p;
        }
    }

    public static PoolPoint copyOf(PoolPoint src) {
        synchronized (PointPool.class) {
            PoolPoint p = PointPool.obtain();
            p.x = src.x;
            p.y = src.y;
            // Normalizes the flag to 0 or 1, so a source flag of 5 gives 1.
            p.flag = (!(src.flag == 0)?1:0);
            return p;
        }
    }

    public static void release(PoolPoint p) {
        synchronized (PointPool.class) {
            pool.release(p);
        }
    }

    public static ObjectPool pool;
    private static final int MAX_OBJECTS = 3000;
}
