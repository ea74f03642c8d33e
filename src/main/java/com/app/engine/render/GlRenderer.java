/*
 * Draws one entity's mesh. It pushes and loads the camera projection, loads view times world into
 * the model-view stack, binds the model's texture if there is one, draws, then pops both stacks.
 * setGl must be called before any draw.
 */
package com.app.engine.render;

import com.a.e.scene.BaseEntity;
import com.a.e.scene.Model;
import com.a.e.scene.camera.AbstractCamera;
import com.a.e.texture.Texture;
import com.app.engine.graphics.Mesh;
import com.app.math.Matrix4f;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws meshes with OpenGL ES 1: the camera's projection, its view times the node's world matrix,
 * and the model's texture.
 */
public final class GlRenderer {
	private GL10 gl;
	private final Matrix4f modelView = new Matrix4f();

	public void setGl(GL10 gl) {
		this.gl = gl;
	}

	void draw(BaseEntity entity, Mesh mesh, AbstractCamera camera) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadMatrixf(camera.getProjectionMatrix().matrixArray, 0);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		// Reuses a single Matrix4f for the product, so no matrix is allocated per draw.
		Matrix4f.multiply(camera.getViewMatrix(), entity.getOwner().getWorldMatrix(), modelView);
		gl.glLoadMatrixf(modelView.matrixArray, 0);
		Texture texture = entity instanceof Model && ((Model) entity).getMaterial() != null
				? ((Model) entity).getMaterial().getTexture() : null;
		// A negative handle counts as not loaded, so the mesh is drawn untextured.
		if (texture != null && texture.getHandle() >= 0) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getHandle());
		} else {
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
		mesh.draw(gl);
		// Texturing is switched back on after every draw, so GL_TEXTURE_2D is enabled for whatever
		// draws next.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Pops in the reverse order of the pushes and leaves GL in model-view mode.
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
}
