/*
 * Abstract base holding a ready flag that subclasses raise through markReady; update is a no-op
 * hook for subclasses to override.
 */
package com.app.engine;

/**
 * Base of the 3-D scenes. The GL view builds the scene once its surface exists; the scene marks
 * itself ready when its resources are loaded.
 */
public abstract class Scene {
	protected boolean ready;

	protected final void markReady() {
		ready = true;
	}

	/**
	 * Called once per game tick while the scene is shown; the scene's animation runs per frame.
	 */
	public void update() {
	}
}
