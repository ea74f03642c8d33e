package com.a.e.c.scene;

import com.app.engine.util.ObjectPool;

/** Pool that creates {@link Sprite} instances. */
final class SpriteFactory extends ObjectPool {

    @Override
    public final Object create() {
        // Each call allocates a new Sprite with its own vectors and color.
        return new Sprite();
    }
}
