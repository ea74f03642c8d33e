/*
 * Shared state for one pooled movement controller of an enemy: position, horizontal speed, thrown
 * speeds (speedX/speedY), launch velocities and wave parameters that each subclass reads and
 * writes in its own way. A subclass acquires an instance from its pool, calls init (and setPath
 * when it follows a path) and only then derives its speeds from baseSpeed.
 */
package com.lorvalin.banvit.curve;

import com.engine.core.PoolItem;
import com.lorvalin.banvit.sprite.Enemy;

public abstract class Mover extends PoolItem {
	/**
	 * Only path-following subclasses set this; it stays as last assigned otherwise.
	 */
	protected SplinePath path;
	protected Enemy enemy;
	protected float posX;
	protected float posY;
	protected float targetX;
	protected float startX;
	protected float speed;
	protected float velocityX;
	protected float velocityY;
	protected float speedX;
	protected float speedY;
	protected float centerY;
	protected float baseSpeed;
	/**
	 * Used as a ±1 flag (1 picks sine in Wanderer's wave, anything else cosine), despite being a
	 * float.
	 */
	protected float mode;
	protected float halfWidth;
	protected float halfHeight;
	protected int index;
	protected boolean special;

	public abstract int getType();

	public abstract void setDirection(float dx, float dy);

	public abstract void updateVelocity();

	public abstract void update(float dt);

	public float getSpeed() {
		return this.speed;
	}

	/**
	 * Half extents and baseSpeed are taken from the enemy, so it must be set before subclasses
	 * use them.
	 */
	protected final void init(Enemy enemy, int index, boolean special) {
		this.index = index;
		this.enemy = enemy;
		this.halfWidth = this.enemy.getWidth() / 2.0F;
		this.halfHeight = this.enemy.getHeight() / 2.0F;
		this.baseSpeed = this.enemy.getBaseSpeed(index);
		this.special = special;
	}

	protected final void setPath(SplinePath path) {
		this.path = path;
	}

	public final float getX() {
		return this.posX;
	}

	public final float getY() {
		return this.posY;
	}
}
