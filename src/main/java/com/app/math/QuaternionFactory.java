/*
 * Creates new identity Quaternion instances for the pool behind Quaternion.obtain and release.
 */
package com.app.math;

import com.app.engine.util.ObjectPool;

public final class QuaternionFactory extends ObjectPool {
	@Override
	public final Object create() {
		return new Quaternion();
	}
}
