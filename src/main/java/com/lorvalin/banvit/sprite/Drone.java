/*
 * Pools 50 Drone enemies and holds the fly, hurt and die animation templates that every Drone
 * shares, along with its health, speed, hit box and type code. initPool creates the pool and fills
 * the static frames and templates, so it has to run before acquire, whose reset call reads them.
 * Spawner acquires Drones for ordinary spawns, for its default case and for bosses.
 */
package com.lorvalin.banvit.sprite;

import android.graphics.Rect;

import com.engine.core.ObjectPool;

import java.util.ArrayList;

public final class Drone extends Enemy {
	
    private static ObjectPool pool;

    public static Drone acquire() {
    	final Drone obj = (Drone)pool.acquire();
        // Resetting before return gives a recycled Drone its frames, bounds and the shared
        // animation list again.
        obj.reset();
        return obj;
    }

    public static void release(final Drone enemy) {
        pool.release(enemy);
    }

    public static void loadAll() {
    	final Enemy[] items = (Enemy[])pool.getItems();
        for (int i = 0; i < items.length; i++) {
            items[i].loadAnimations();
        }
    }

    public static void initPool() {
    	final Drone[] drone = new Drone[50];
        for (int i = 0; i < 50; i++){
        	drone[i] = new Drone();
        }
        pool = new ObjectPool(drone);
        final int[] dieFrames = {7, 8, 9, 10, 11, 12, 13, 14};
        final int[] hurtFrames = {4, 5, 6};
        final int[] flyFrames = {0, 1, 2, 3};
        register("fly", flyFrames, 100);
        register("hurt", hurtFrames, 80);
        register("die", dieFrames, 100);
        frames = new int[]{0, 1, 2, 3, 4, 5, 6, 42, 43, 44, 45, 46, 47, 48, 49};
    }

    @Override
	protected final void reset() {
        super.reset();
        loadFrames(frames);
        // Bounds start at the origin, and the casts drop fractions, so a body 47.8 wide gives a
        // width of 47.
        bounds.set(0, 0, (int)bodyWidth, (int)bodyHeight);
        animations = templates;
    }

    @Override
	public final void initHealth(final int level) {
        // Level 10 gives 78 + 250 = 328 health; boosted it becomes 656.
        initialHealth = 78 + level * 25;
        if (boosted) {
        	initialHealth = initialHealth * 2;
        }
        health = initialHealth; 
    }

	@Override
	public final int getType() {
		// Zero is the Spawner.createSprite case for Drone, which is also what its default case
		// acquires.
		return 0;
	}

	@Override
	public final float getBaseSpeed(final int level) {
		// Level is capped at 150, so the base speed runs from 2.0 to about 3.04.
		return 2.0f * (float)Math.pow(1.0028, (level > 150 ? 150 : level));
	}

	// hit box spans a third of the bounds on each side of the position
	@Override
	public final Rect getHitBox() {
		final float halfWidth = bounds.width() / 3;
		final float halfHeight = bounds.height() / 3;  
        hitRect.set((int)(posX - halfWidth), (int)(posY - halfHeight),
        		(int)(posX + halfWidth), (int)(posY + halfHeight));
		return hitRect;
	}

	private static int[] frames;

	private static ArrayList templates = new ArrayList();

    private static void register(final String name, final int[] frames, final int delay) {
        final Animation animation = new Animation();
        animation.stateName = name.intern();
        animation.frames = frames;
        animation.delay = delay;
        templates.add(animation);
    }
}
