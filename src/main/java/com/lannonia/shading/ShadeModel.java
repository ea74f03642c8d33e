/*
 * Maps each OpenGL ES shading mode to its GL10 constant value.
 */
package com.lannonia.shading;

import javax.microedition.khronos.opengles.GL10;

public enum ShadeModel {
	SMOOTH(GL10.GL_SMOOTH), FLAT(GL10.GL_FLAT);

	private final int glValue;

	private ShadeModel(int glValue) {
		this.glValue = glValue;
	}
}
