/*
 * Keeps a pool of 50 Cruiser enemies plus the animation templates they share, and supplies the
 * Cruiser's health, speed, hit box and type code. initPool must run first, since it creates the
 * pool, registers the fly, hurt and die templates and sets frameIndices, which acquire and reset
 * read. acquire hands out a pooled object only after resetting it, and release returns it.
 */
package com.lorvalin.banvit.sprite;

import android.graphics.Rect;

import com.engine.core.ObjectPool;

import java.util.ArrayList;

public final class Cruiser extends Enemy {

    private static ObjectPool pool;

    public static Cruiser acquire() {
    	// Calling reset on every acquire sets frames, bounds and animations again on a reused
    	// object.
    	final Cruiser obj = (Cruiser)pool.acquire();
        obj.reset();
        return obj;
    }

    public static void release(final Cruiser enemy) {
        pool.release(enemy);
    }

	public static void loadAll() {
    	final Enemy[] items = (Enemy[])pool.getItems();
        for (int i = 0; i < items.length; i++){
            items[i].loadAnimations();
        }
    }

    public static void initPool() {
    	final Cruiser[] cruiser = new Cruiser[50];
        for (int i = 0; i < 50; i++){
            cruiser[i] = new Cruiser();
        }
        pool = new ObjectPool(cruiser);
    	final int[] dieFrames = {7, 8, 9, 10, 11, 12, 13, 14};
    	final int[] hurtFrames = {4, 5, 6};
    	final int[] flyFrames = {0, 1, 2, 3};
    	register("fly", flyFrames, 100);
    	register("hurt", hurtFrames, 80);
    	register("die", dieFrames, 100);
    	frameIndices = new int[]{28, 29, 30, 31, 32, 33, 34, 42, 43, 44, 45, 46, 47, 48, 49};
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
        // Level 4 gives 80 + 4 * 25 = 180 health, or 360 when boosted.
        initialHealth = 80 + level * 25;
        if (boosted) {
        	initialHealth = initialHealth * 2;
        }
        health = initialHealth;
    }

	@Override
	public final int getType() {
		// Equals the Spawner.createSprite case that acquires a Cruiser.
		return 4;
	}

	@Override
	public final float getBaseSpeed(final int level) {
		// Level is capped at 150, so the base speed grows from 3.0 to about 4.05.
		return 3.0f * (float)Math.pow(1.002, (level > 150 ? 150 : level));
	}

	// hit box spans a third of the bounds on each side of the position
	@Override
	public final Rect getHitBox() {
		// width() is an int, so this divides before widening to float; a 50-pixel width gives 16,
		// making the box 32 wide around posX.
		final float halfWidth = bounds.width() / 3;
		final float halfHeight = bounds.height() / 3;  
        hitRect.set((int)(posX - halfWidth), (int)(posY - halfHeight),
        		(int)(posX + halfWidth), (int)(posY + halfHeight));
		return hitRect;
	}

	private static int[] frameIndices;

	private static ArrayList templates = new ArrayList();

    private static void register(final String name, final int[] frames, final int delay) {
        final Animation animation = new Animation();
        animation.stateName = name.intern();
        animation.frames = frames;
        animation.delay = delay;
        templates.add(animation);
    }
}
