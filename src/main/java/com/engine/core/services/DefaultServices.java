/*
 * Frame timing and resource upkeep driven by the GL thread. onFrame computes the time step and
 * runs resourceManager.cleanup, and onSurfaceCreated marks every resource unloaded.
 * Engine.resourceManager must be set before the first of either call.
 */
package com.engine.core.services;

import com.app.engine.Engine;

/**
 * Per-frame services of the GL view: the frame time, and the resource queue that loads textures
 * between frames.
 */
public final class DefaultServices {
	private long lastFrame;
	private float deltaTime;

	/**
	 * Called at the start of every GL frame.
	 */
	public void onFrame() {
		long now = System.currentTimeMillis();
		// The first frame reports 0 because there is no previous stamp; frames at 1000 and 1016 ms
		// then give 0.016 s.
		deltaTime = lastFrame == 0 ? 0 : (now - lastFrame) / 1000f;
		lastFrame = now;
		Engine.resourceManager.cleanup();
	}

	/**
	 * A new GL surface holds none of the old textures.
	 */
	public void onSurfaceCreated() {
		Engine.resourceManager.markAllUnloaded();
	}

	/**
	 * Seconds since the previous frame.
	 */
	public float getDeltaTime() {
		return deltaTime;
	}

	/**
	 * GlCanvas draws each sprite at once, so no 2-D batch is pending before the 3-D pass.
	 */
	public void flush() {
	}
}
