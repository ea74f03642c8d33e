/*
 * Per-frame hook; subclasses receive the time elapsed since the previous update.
 */
package com.app.engine.behavior;

/**
 * Something that moves a scene node each frame.
 */
public abstract class Behavior {
	public abstract void update(float deltaTime);
}
