/*
 * Start-up hook whose initPool has an empty body, so calling it any number of times does nothing.
 */
package com.lorvalin.banvit.pool;

/**
 * Called once by GameApplication. The game's pooled objects (points, path points, ducks, movers)
 * build their pools in their own classes, so nothing is left to create here.
 */
public final class EffectPool {
    public static void initPool() {
    }
}
