/*
 * Pairs a vertex buffer and an index buffer with a per-mesh RenderState, and issues the GL1 draw
 * call for them. copy shares the geometry, so edits to either buffer show in every copy, while
 * each copy's flags stay separate. draw changes the blend, depth and client-array state for one
 * call and then resets blend and depth.
 */
package com.app.engine.graphics;

import com.app.engine.material.BlendMode;
import com.app.engine.material.DepthMode;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertices, triangles and how they are drawn. A model's data is its mesh, so the mesh answers for
 * both.
 */
public final class Mesh {
	private final VertexBuffer vertices;
	private final IndexBuffer indices;
	private RenderState renderState = new RenderState();

	public Mesh(VertexBuffer vertices, IndexBuffer indices) {
		this.vertices = vertices;
		this.indices = indices;
	}

	public VertexBuffer getVertexBuffer() {
		return vertices;
	}

	public VertexBuffer getVertexData() {
		return vertices;
	}

	public IndexBuffer getIndexBuffer() {
		return indices;
	}

	public Mesh getMesh() {
		return this;
	}

	public RenderState getRenderState() {
		return renderState;
	}

	/**
	 * Shares the vertices and triangles; the copy's render state is its own.
	 */
	public Mesh copy() {
		Mesh mesh = new Mesh(vertices, indices);
		mesh.renderState = renderState.copy();
		return mesh;
	}

	/**
	 * Draws the triangles with the current matrices and texture, in this mesh's render state,
	 * then puts the GL state back as GameView set it.
	 */
	public void draw(GL10 gl) {
		// Vertices reach GL once, on the first draw; setVertex calls made after that appear only
		// if upload is called again.
		if (vertices.positionBuffer == null) vertices.upload();
		// Only AlphaAdditive switches the blend function here. Null and PremultAlpha draw with the
		// current blend, which draw itself resets to ONE, ONE_MINUS_SRC_ALPHA after every mesh.
		if (renderState.blendMode == BlendMode.AlphaAdditive) gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		if (renderState.depthMode == DepthMode.Off) gl.glDisable(GL10.GL_DEPTH_TEST);
		if (!renderState.lighting) gl.glDisable(GL10.GL_LIGHTING);
		// The colour array is enabled for this call only and is disabled again straight after the
		// draw.
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices.positionBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, vertices.uvBuffer);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, vertices.colorBuffer);
		// The count is in indices, not triangles: 2 triangles give 6.
		gl.glDrawElements(GL10.GL_TRIANGLES, indices.count, GL10.GL_UNSIGNED_SHORT, indices.toBuffer());
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		// Blend is reset on every call, whatever mode was used, so the next mesh starts from the
		// same function.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (renderState.depthMode == DepthMode.Off) gl.glEnable(GL10.GL_DEPTH_TEST);
	}
}
