/*
 * Plays a SoundEffect, returning an int, and pauses all playing audio.
 */
package com.dalravik;

public interface AudioPlayer {

    public int play(SoundEffect sound);
    public void pauseAll();
}
