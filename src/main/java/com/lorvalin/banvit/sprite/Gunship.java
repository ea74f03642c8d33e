/*
 * Manages a pool of 50 Gunship enemies and the Gunship's stats: health, base speed, hit box and a
 * type code. The static pool, frameIndices and templates are shared by every instance; initPool
 * fills them, and acquire then resets each object it hands out so it picks up those frames and
 * templates. release returns an object for reuse.
 */
package com.lorvalin.banvit.sprite;

import android.graphics.Rect;

import com.engine.core.ObjectPool;

import java.util.ArrayList;

public final class Gunship extends Enemy {

    private static ObjectPool pool;

    public static Gunship acquire() {
    	final Gunship obj = (Gunship)pool.acquire();
        // reset runs here rather than in release, so an object is prepared at the moment it is
        // handed out.
        obj.reset();
        return obj;
    }

    public static void release(final Gunship enemy) {
        pool.release(enemy);
    }

	public static void loadAll() {
    	final Enemy[] items = (Enemy[])pool.getItems();
        for (int i = 0; i < items.length; i++){
            items[i].loadAnimations();
        }
    }

    /**
     * Call once. Each call builds a fresh pool and appends three more entries to templates.
     */
    public static void initPool() {
    	final Gunship[] gunship = new Gunship[50];
        for (int i = 0; i < 50; i++){
           gunship[i] = new Gunship();
        }
        pool = new ObjectPool(gunship);
    	final int[] dieFrames = {7, 8, 9, 10, 11, 12, 13, 14};
    	final int[] hurtFrames = {4, 5, 6};
    	final int[] flyFrames = {0, 1, 2, 3};
    	register("fly", flyFrames, 100);
    	register("hurt", hurtFrames, 80);
    	register("die", dieFrames, 100);
    	frameIndices = new int[]{21, 22, 23, 24, 25, 26, 27, 42, 43, 44, 45, 46, 47, 48, 49};
    }

    @Override
	public final void reset() {
        super.reset();
        loadFrames(frameIndices);
        // Bounds start at the origin with the body size truncated to int; getHitBox reads their
        // width and height.
        bounds.set(0, 0, (int)bodyWidth, (int)bodyHeight);
        animations = templates;
    }

    @Override
	 public final void initHealth(final int level) {
        // Level 2 gives 144 + 90 = 234, or 468 boosted; boosted must already be set when this runs
        // for the doubling to apply.
        initialHealth = 144 + level * 45;
        if(boosted) {
        	initialHealth = initialHealth * 2;
        }
        health = initialHealth;
    }

	@Override
	public final int getType() {
		// Matches case 3 in Spawner.createSprite.
		return 3;
	}

	@Override
	public final float getBaseSpeed(final int level) {
		// Level is capped at 150, so the base speed grows from 2.5 to about 3.53.
		return 2.5f * (float)Math.pow(1.0023, 
				(level > 150 ? 150 : level));
	}

	// hit box spans a third of the bounds on each side of the position
	@Override
	public final Rect getHitBox() {
		// With bounds 60 by 45 and position (100, 50), the box runs from (80, 35) to (120, 65).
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
