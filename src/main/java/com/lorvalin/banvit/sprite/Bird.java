/*
 * Pools fifty Bird enemies that share one set of bird animation data. initPool must run before
 * anything else: it fills the pool, registers the fly, hurt and die templates in a static list and
 * sets the fifteen sprite IDs. acquire then resets a pooled bird, which loads those sprites, sizes
 * its bounds and points its animation list at the shared templates. loadAll builds the fast, fly
 * and hurt animations of every pooled bird.
 */
package com.lorvalin.banvit.sprite;

import android.graphics.Rect;

import com.engine.core.ObjectPool;

import java.util.ArrayList;

/**
 * Little Bird Enemy class
 */
public final class Bird extends Enemy
{
    //Object Pool items
    private static ObjectPool pool;

    private static int[] frameIds;

    private static ArrayList templates = new ArrayList();
    
    /**
     * Takes a bird from the pool and resets it
     * @return Enemy instance
     */
    public static Bird acquire()
    {
        Bird enemy = (Bird)pool.acquire();
        enemy.reset();
        return enemy;
    }
    
    public static void recycle(Bird enemy)
    {
        pool.release(enemy);
    }

    private static void addTemplate(String stateName, int[] frames, int delay)
    {
        Animation anim = new Animation();
        anim.stateName = stateName.intern();
        anim.frames = frames;
        anim.delay = delay;
        // Template frame numbers are positions in frameIds, not sprite IDs, because
        // updateAnimation uses them to index the loaded frame arrays; die's 14 is therefore the
        // last of the fifteen entries.
        templates.add(anim);
    }

    public static void loadAll()
    {
        //init all animations
        Enemy[] birds = (Enemy[])pool.getItems();
        for (int i = 0; i < birds.length; i++)
        {
            birds[i].loadAnimations();
        }
    }

    public static void initPool()
    {
        //init object pool
        int POOL_SIZE = 50;
        Bird[] birds = new Bird[POOL_SIZE];
        for (int i = 0; i < birds.length; i++)
        {
            birds[i] = new Bird();
        }
        pool = new ObjectPool(birds);

        //set animations
        addTemplate("fly", new int[] {0, 1, 2, 3}, 100);
        addTemplate("hurt", new int[] {4, 5, 6}, 80);
        addTemplate("die", new int[] {7, 8, 9, 10, 11, 12, 13, 14}, 100);

        frameIds = new int[] {7, 8, 9, 10, 11, 12, 13, 42, 43, 44, 45, 46, 47, 48, 49};
    }

    @Override
    public final int getType()
    {
        // Type 1 selects the type-1 entries in Enemy's draw offsets, hit-point offsets and score
        // formula.
        return 1;
    }

    /**
     * Base speed grows with the level, capped at level 150
     * @return base speed
     */
    @Override
    public final float getBaseSpeed(int level)
    {
        if (level > 150)
        {
            level = 150;
        }

        // Level 0 gives 2.25, and level 150 or above gives about 2.25 × 1.454 ≈ 3.27.
        return 2.25f * (float)Math.pow(1.0025, level);
    }

    @Override
    public final void initHealth(int level)
    {
        //linear growth
        initialHealth = 45 * level + 144;
        // Level 10 gives 594, which is doubled to 1188 when boosted.
        if (boosted)
        {
            initialHealth *= 2.0f;
        }
        health = initialHealth;
    }

    @Override
    public final Rect getHitBox()
    {
        // The integer division happens before the value is widened to float, and the box reaches a
        // third of the bounds on each side of the centre. Bounds of 80×64 give 26 and 21, so the
        // box is 52×42.
        float hitWidth = bounds.width() / 3;
        float hitHeight = bounds.height() / 3;
        hitRect.set((int)(posX - hitWidth), (int)(posY - hitHeight), (int)(posX + hitWidth), (int)(posY + hitHeight));
        return hitRect;
    }

    @Override
    public final void reset()
    {
        super.reset();

        loadFrames(frameIds);
        bounds.set(0, 0, (int)bodyWidth, (int)bodyHeight);
        animations = templates;
    }
}
