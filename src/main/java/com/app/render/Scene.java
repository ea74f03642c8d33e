/*
 * Per-frame contract: prepared until ready, ticked unless paused, always drawn.
 */
package com.app.render;

public interface Scene {
	abstract void prepare();

	abstract boolean isReady();

	abstract void draw(GlCanvas cas, float cw, float ch);

	abstract void tick();

	abstract boolean isPaused();
}
