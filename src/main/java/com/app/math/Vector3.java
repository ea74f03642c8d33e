/*
 * Mutable float vector with shared unit axes and a static pool of instances; mutators return this,
 * so calls chain.
 */
package com.app.math;

import com.app.engine.util.ObjectPool;

/**
 * Mutable 3-D vector. Methods without "To" change this vector; the "To" methods write out and
 * return it.
 */
public final class Vector3 {
	/**
	 * Shared constants: calling a mutator on one changes it for every user, so use them only as
	 * inputs or copy them first.
	 */
	public static final Vector3 X = new Vector3(1, 0, 0);
	public static final Vector3 Y = new Vector3(0, 1, 0);
	public static final Vector3 Z = new Vector3(0, 0, 1);

	/**
	 * Pooled vectors come back holding whatever values they had when released, so set them after
	 * obtain.
	 */
	private static final ObjectPool pool = new ObjectPool() {
		@Override
		public Object create() {
			return new Vector3();
		}
	};

	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	/**
	 * Pair every obtain with one release once the vector is no longer referenced.
	 */
	public static Vector3 obtain() {
		return (Vector3) pool.obtain();
	}

	public static void release(Vector3 v) {
		pool.release(v);
	}

	public Vector3 set(Vector3 v) {
		return set(v.x, v.y, v.z);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	/**
	 * Allocates a new vector rather than taking one from the pool.
	 */
	public Vector3 copy() {
		return new Vector3(x, y, z);
	}

	public float dot(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public float length() {
		return FloatMath2.sqrt(dot(this));
	}

	public Vector3 normalize() {
		float len = length();
		// A zero-length vector is returned unchanged instead of being divided by zero.
		return len == 0 ? this : scale(1.0F / len);
	}

	public Vector3 scale(float f) {
		return set(x * f, y * f, z * f);
	}

	public Vector3 add(Vector3 v) {
		return set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3 addTo(Vector3 v, Vector3 out) {
		// All components are computed before set writes them, so out may be this or v.
		return out.set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3 subtractTo(Vector3 v, Vector3 out) {
		return out.set(x - v.x, y - v.y, z - v.z);
	}

	public Vector3 crossTo(Vector3 v, Vector3 out) {
		// X.crossTo(Y, out) gives (0, 0, 1). out may also alias this or v, because the arguments
		// are evaluated before set runs.
		return out.set(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public Vector3 scaleTo(float f, Vector3 out) {
		return out.set(x * f, y * f, z * f);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
