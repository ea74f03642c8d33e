/*
 * Exposes one class-wide integer count, starting at zero, through a static read-only getter.
 */
package com.a.e.b.time;

public final class Counter {
    private static int count = 0;

    public static int getCount() {
        return count;
    }
}
