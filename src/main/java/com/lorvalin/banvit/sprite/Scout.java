/*
 * Pools 50 Scout enemies and supplies their animation templates, health, speed, hit box and type
 * code. All instances share the static pool, frameIndices and templates list; acquire resets a
 * pooled object so it takes those frames and templates, and release puts it back.
 */
package com.lorvalin.banvit.sprite;

import android.graphics.Rect;

import com.engine.core.ObjectPool;

import java.util.ArrayList;

public final class Scout extends Enemy {

    private static ObjectPool pool;

    public static Scout acquire() {
    	final Scout obj = (Scout)pool.acquire();
        // The pool is built from Scout objects alone in initPool, which is what lets this cast
        // succeed.
        obj.reset();
        return obj;
    }

    public static void release(final Scout enemy) {
        pool.release(enemy);
    }

	public static void loadAll() {
    	final Enemy[] items = (Enemy[])pool.getItems();
        // Loads animations on every pooled Scout; it reads pool, so initPool must have run.
        for (int i = 0; i < items.length; i++){
            items[i].loadAnimations();
        }
    }

    /**
     * Must run before any acquire, because acquire reads pool and reset reads
     * frameIndices, and both are set here.
     */
    public static void initPool() {
    	final Scout[] scout = new Scout[50];
        for (int i = 0; i < 50; i++){
           scout[i] = new Scout();
        }
        pool = new ObjectPool(scout);
    	final int[] dieFrames = {7, 8, 9, 10, 11, 12, 13, 14};
    	final int[] hurtFrames = {4, 5, 6};
    	final int[] flyFrames = {0, 1, 2, 3};
    	register("fly", flyFrames, 100);
    	register("hurt", hurtFrames, 80);
    	register("die", dieFrames, 100);
    	frameIndices = new int[]{14, 15, 16, 17, 18, 19, 20, 42, 43, 44, 45, 46, 47, 48, 49};
    }

    @Override
	public final void reset() {
        super.reset();
        loadFrames(frameIndices);
        bounds.set(0, 0, (int)bodyWidth, (int)bodyHeight);
        // Every Scout points at the same templates list, so a change to that list affects all of
        // them.
        animations = templates;
    }

    @Override
	 public final void initHealth(final int level) {
        // Level 5 gives 224 + 350 = 574 health, doubled to 1148 when boosted.
        initialHealth = 224 + level * 70;
        if (boosted) {
        	initialHealth = initialHealth * 2;
        }
        health = initialHealth;
    }

	@Override
	public final int getType() {
		return 2;
	}

	@Override
	public final float getBaseSpeed(final int level) {
		// Level is capped at 150, so the speed goes from 2.0 at level 0 to about 3.04, the same
		// curve as Drone.
		return 2.0f * (float)Math.pow(1.0028, (level > 150 ? 150 : level));
	}

	// hit box spans a third of the bounds on each side of the position
	@Override
	public final Rect getHitBox() {
		final float halfWidth = bounds.width() / 3;
		final float halfHeight = bounds.height() / 3;  
        hitRect.set((int) (posX - halfWidth), (int) (posY - halfHeight),
        		(int) (posX + halfWidth), (int) (posY + halfHeight));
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
