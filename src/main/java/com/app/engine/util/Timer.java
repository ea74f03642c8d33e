/*
 * Wall-clock milliseconds from System.currentTimeMillis, so values jump if the device clock
 * changes.
 */
package com.app.engine.util;

/**
 * Time stamps for scene nodes and entities, in milliseconds.
 */
public final class Timer {
	public long now() {
		return System.currentTimeMillis();
	}
}
