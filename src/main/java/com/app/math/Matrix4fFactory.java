/*
 * Creates new identity Matrix4f instances for the pool behind Matrix4f.obtain and release.
 */
package com.app.math;

import com.app.engine.util.ObjectPool;

public final class Matrix4fFactory extends ObjectPool {
	@Override
	public final Object create() {
		return new Matrix4f();
	}
}
