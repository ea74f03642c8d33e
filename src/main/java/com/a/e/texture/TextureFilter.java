/*
 * Texture filter modes, each carrying the int value that is handed to GL.
 */
package com.a.e.texture;

public enum TextureFilter {
	Nearest(9728), Linear(9729);

	/**
	 * Passed to glTexParameterf as the filter.
	 */
	final int glValue;

	TextureFilter(int glValue) {
		this.glValue = glValue;
	}
}
