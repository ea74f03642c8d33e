/*
 * Wrap modes for a texture, each holding the value TextureLoader passes to glTexParameterf.
 */
package com.a.e.texture;

public enum TextureWrap {
	ClampToEdge(33071), Repeat(10497);

	final int glValue;

	TextureWrap(int glValue) {
		this.glValue = glValue;
	}
}
