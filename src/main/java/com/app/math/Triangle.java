/*
 * Three vertex vectors; cloning also copies each vertex through Vector3.copy instead of sharing
 * the references.
 */
package com.app.math;

public final class Triangle implements Cloneable {

	private Vector3 v0 = new Vector3();
	private Vector3 v1 = new Vector3();
	private Vector3 v2 = new Vector3();

	private Triangle copy() {
		try {
			Triangle result = (Triangle) super.clone();
			result.v0 = this.v0.copy();
			result.v1 = this.v1.copy();
			result.v2 = this.v2.copy();
			return result;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}

	public Object clone() {
		return this.copy();
	}
}
