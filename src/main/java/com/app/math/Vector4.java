/*
 * set reads the first four floats of the array; a shorter array throws.
 */
package com.app.math;

public final class Vector4 {
	public float x, y, z, w;

	public Vector4 set(float[] v) {
		x = v[0];
		y = v[1];
		z = v[2];
		w = v[3];
		return this;
	}
}
