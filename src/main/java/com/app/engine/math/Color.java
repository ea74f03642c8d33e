/*
 * set copies all four components from another colour and returns this, so calls can be chained.
 */
package com.app.engine.math;

/**
 * RGBA colour, white by default.
 */
public final class Color {
	public float r = 1.0F, g = 1.0F, b = 1.0F, a = 1.0F;

	public Color set(Color c) {
		r = c.r;
		g = c.g;
		b = c.b;
		a = c.a;
		return this;
	}
}
