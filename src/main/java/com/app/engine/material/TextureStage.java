/*
 * Holds one texture for a pass; it is null until setTexture is called.
 */
package com.app.engine.material;

import com.a.e.texture.Texture;

public final class TextureStage {
	Texture texture;

	public void setTexture(Texture texture) {
		this.texture = texture;
	}
}
