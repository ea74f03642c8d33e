/*
 * Depth choices for RenderState; Off makes Mesh.draw turn depth testing off for that one mesh.
 */
package com.app.engine.material;

public enum DepthMode {
	/** Drawn without the depth test. */
	Off
}
