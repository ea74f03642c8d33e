/*
 * Stores a span of time as nanoseconds and converts it to milliseconds, from milliseconds, and to
 * seconds.
 */
package com.a.e.b.time;

public final class Duration {
    protected long nanos = 0;

    public final long getMillis() {
        return nanos / (1000 * 1000);
    }

    public final Duration setMillis(long millis) {
        this.nanos = millis * (1000 * 1000);
        return this;
    }

    public final float getSeconds() {
        return nanos / (1000.0f * 1000.0f * 1000.0f);
    }
}
