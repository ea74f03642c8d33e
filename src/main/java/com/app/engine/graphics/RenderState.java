/*
 * Per-mesh drawing flags read by Mesh.draw. Lighting stays on unless disableLighting is called,
 * and copy gives an independent clone of the three fields.
 */
package com.app.engine.graphics;

import com.app.engine.material.BlendMode;
import com.app.engine.material.DepthMode;

/**
 * How a mesh is drawn; null modes keep the renderer's defaults.
 */
public final class RenderState implements Cloneable {
	BlendMode blendMode;
	DepthMode depthMode;
	boolean lighting = true;

	public void setBlendMode(BlendMode blendMode) {
		this.blendMode = blendMode;
	}

	public void setDepthMode(DepthMode depthMode) {
		this.depthMode = depthMode;
	}

	public void disableLighting() {
		lighting = false;
	}

	RenderState copy() {
		try {
			// RenderState implements Cloneable, so the catch below cannot run. The enum fields are
			// copied by reference, which is enough for enum constants.
			return (RenderState) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();
		}
	}
}
