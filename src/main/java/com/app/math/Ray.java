/*
 * A ray with an origin and a direction that can be intersected with a Plane to find the hit point.
 */
package com.app.math;

public final class Ray implements Cloneable {
	public float tMax = Float.POSITIVE_INFINITY;
	public Vector3 origin = new Vector3();
	public Vector3 direction = new Vector3();

	public final void setOrigin(Vector3 m) {
		this.origin.set(m);
	}

	public final void setDirection(Vector3 m) {
		this.direction.set(m);
	}

	/**
	 * Solves n·(o + t·dir) = d for t. A direction nearly parallel to the plane, or a t under the
	 * same small threshold (at or behind the origin), returns false and leaves result untouched.
	 * Example: origin (0, 0, 0), direction (0, 1, 0) and the plane y = 3 give t = 3 and result (0,
	 * 3, 0).
	 */
	public final boolean intersectPlane(Plane plane, Vector3 result) {
		float directionDotPlaneNormal = plane.getNormal().dot(this.direction);
		if(directionDotPlaneNormal > -1.1920929E-7F && directionDotPlaneNormal < 1.1920929E-7F) {
			return false;
		} else {
			float t = -(plane.getNormal().dot(this.origin) - plane.getConstant()) / directionDotPlaneNormal;
			if(t < 1.1920929E-7F) {
				return false;
			} else {
				result.set(this.direction).scale(t).add(this.origin);
				return true;
			}
		}
	}

	private Ray copy() {
		try {
			Ray result = (Ray)super.clone();
			result.direction = this.direction.copy();
			result.origin = this.origin.copy();
			return result;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	public final Object clone() {
		return this.copy();
	}

	public final String toString() {
		return (new StringBuilder()).append(this.getClass().getSimpleName()).append(" [Origin: ").append(this.origin).append(", Direction: ").append(this.direction).append("]").toString();
	}
}
