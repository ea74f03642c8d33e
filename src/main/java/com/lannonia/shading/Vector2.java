/*
 * Mutable pair of float coordinates; clone returns a new Vector2 holding the same x and y.
 */
package com.lannonia.shading;

public final class Vector2 {
	public float x, y;

	public Vector2() {
		this.x = 0;
		this.y = 0;
	}

	private Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public final Object clone() {
		return new Vector2(x, y);
	}
}
