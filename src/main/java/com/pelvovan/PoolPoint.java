/*
 * Reusable point for PointPool, holding x, y and an integer flag that starts at 0.
 */
package com.pelvovan;

import com.engine.core.PoolItem;

public final class PoolPoint extends PoolItem {
    public float x, y;
    public int flag;
    public PoolPoint() {
        this.flag = 0;
    }
}
