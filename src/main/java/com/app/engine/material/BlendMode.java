/*
 * Blend choices for RenderState; only AlphaAdditive changes the blend function used by Mesh.draw.
 */
package com.app.engine.material;

public enum BlendMode {
	/** Source scaled by its alpha, added to what is drawn. */
	AlphaAdditive,
	/** Colours already multiplied by alpha, drawn over. */
	PremultAlpha
}
