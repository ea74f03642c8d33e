/*
 * The ordered texture stages of one material pass; Material reads the list directly.
 */
package com.app.engine.material;

import java.util.ArrayList;

public final class Pass {
	final ArrayList<TextureStage> stages = new ArrayList<TextureStage>();

	public void addStage(TextureStage stage) {
		stages.add(stage);
	}
}
