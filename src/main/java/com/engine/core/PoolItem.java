/*
 * Base for pooled objects, carrying the in-use flag that ObjectPool sets.
 */
package com.engine.core;

public class PoolItem {
	private boolean inUse = false;

	public final boolean isInUse() {
		return inUse;
	}

	public final void setInUse(boolean inUse) {
		this.inUse = inUse;
	}
}
