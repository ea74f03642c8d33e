package com.lorvalin.banvit.sprite;

/**
 * Defined enemy animation
 */
public final class Animation
{
    /**
     * Values index the enemy's frame arrays, or are sprite ids for the overlay templates.
     */
    int[] frames;
    String stateName;
    /**
     * A delay of zero stops that animation from advancing.
     */
    int delay;
}
