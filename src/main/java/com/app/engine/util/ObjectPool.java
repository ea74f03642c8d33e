/*
 * Subclasses supply create. obtain and release share a LIFO free list under the pool's lock, so
 * the most recently released object comes back first and nothing is reset in between.
 */
package com.app.engine.util;

import java.util.ArrayList;

/**
 * Pool of reusable objects: obtain hands back a released object, or a new one from create.
 */
public abstract class ObjectPool {
	private final ArrayList<Object> free = new ArrayList<Object>();

	public abstract Object create();

	public final synchronized Object obtain() {
		return free.isEmpty() ? create() : free.remove(free.size() - 1);
	}

	public final synchronized void release(Object obj) {
		free.add(obj);
	}
}
