/*
 * Pools 50 Fighter enemies, slower and tougher at every level than Drone, Scout, Gunship and
 * Cruiser, and provides their health, speed, hit box and type code. initPool builds the pool,
 * registers three animation templates in a static list that every instance references, and stores
 * frameIndices for reset. acquire resets each object it hands out, release returns it to the pool,
 * and loadAll loads animations for every pooled object.
 */
package com.lorvalin.banvit.sprite;

import android.graphics.Rect;

import com.engine.core.ObjectPool;

import java.util.ArrayList;

public final class Fighter extends Enemy {

    private static ObjectPool pool;

    /**
     * Needs initPool to have run first, since it creates the pool and the frame list that reset
     * reads.
     */
    public static Fighter acquire() {
    	final Fighter obj = (Fighter)pool.acquire();
        // reset reloads frameIndices into the object and points animations at the shared
        // templates.
        obj.reset();
        return obj;
    }

    public static void release(final Fighter enemy) {
        pool.release(enemy);
    }

	public static void loadAll() {
    	// Reads pool, so calling this before initPool fails.
    	final Enemy[] items = (Enemy[])pool.getItems();
        for (int i = 0; i < items.length; i++){
            items[i].loadAnimations();
        }
    }

    public static void initPool() {
    	final  Fighter[] fighter = new Fighter[50];
        for (int i = 0; i < 50; i++){
            fighter[i] = new Fighter();
        }
        pool = new ObjectPool(fighter);
    	final int[] hurtFrames = {4, 5, 6};
    	final int[] dieFrames = {7, 8, 9, 10, 11, 12, 13, 14};
    	final int[] flyFrames = {0, 1, 2, 3};
    	register("fly", flyFrames, 100);
    	register("hurt", hurtFrames, 80);
    	register("die", dieFrames, 100);
    	frameIndices = new int[]{35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49};
    }

    @Override
	public final void reset() {
        super.reset();
        loadFrames(frameIndices);
        bounds.set(0, 0, (int)bodyWidth, (int)bodyHeight);
        animations = templates;
    }

    @Override
	 public final void initHealth(final int level) {
        // Health grows by 80 per level; level 3 gives 256 + 240 = 496, doubled to 992 if boosted.
        initialHealth = 256 + level * 80;
        if (boosted) {
        	initialHealth = initialHealth * 2;
        }
        health = initialHealth;
    }

	@Override
	public final int getType() {
		// Same number as the Spawner.createSprite case that acquires a Fighter.
		return 5;
	}

	@Override
	public final float getBaseSpeed(final int level) {
		// Level is capped at 150, so the base speed runs from 1.5 at level 0 to about 2.50 there.
		return 1.5f * (float)Math.pow(1.0034, (level > 150 ? 150 : level));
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

	private static ArrayList templates = new ArrayList();

    private static int[] frameIndices;

    private static void register(final String name, final int[] frames, final int delay) {
        final Animation animation = new Animation();
        animation.stateName = name.intern();
        animation.frames = frames;
        animation.delay = delay;
        templates.add(animation);
    }
}
