/*
 * An ordered list of passes, each holding an ordered list of texture stages; renderers reach the
 * texture through getTexture.
 */
package com.app.engine.material;

import com.a.e.texture.Texture;

import java.util.ArrayList;

/**
 * Passes of texture stages; the GL1 renderer draws the first stage of the first pass.
 */
public final class Material {
	private final ArrayList<Pass> passes = new ArrayList<Pass>();

	public void addPass(Pass pass) {
		passes.add(pass);
	}

	/**
	 * The texture to bind, or null when there is none.
	 */
	public Texture getTexture() {
		// No passes, or a first pass with no stages, yields null, and GlRenderer then draws the
		// mesh with texturing disabled.
		if (passes.isEmpty() || passes.get(0).stages.isEmpty()) return null;
		return passes.get(0).stages.get(0).texture;
	}
}
