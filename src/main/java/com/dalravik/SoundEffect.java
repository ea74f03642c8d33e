package com.dalravik;

import com.lorvalin.banvit.R;

/**
 * Each entry's soundId means a SoundPool sample id when pooled is true, or an index into
 * SoundManager's player array when it is false.
 */
public enum SoundEffect {

    MusicBackground(R.raw.music_background, false), ButtonClick(R.raw.sound_button_click,
            true), Fire(R.raw.sound_fire, true), FireEmpty(R.raw.sound_fire_empty,
            true), GameBegin(R.raw.sound_game_begin, true), GameOver(R.raw.sound_game_over,
            true), Reload(R.raw.sound_reolad, true);
    private int resId;
    private int soundId;
    private boolean pooled;
    private float volume;

    /**
     * Volume always starts at 1 and nothing shown changes it.
     */
    private SoundEffect(int resId, boolean pooled) {
        this.resId = resId;
        this.pooled = pooled;
        this.volume = 1;
    }

    public final int getResId() {
        return resId;
    }

    /**
     * SoundManager sets this while loading; before that it stays 0.
     */
    public final void setSoundId(int id) {
        soundId = id;
    }

    public final int getSoundId() {
        return soundId;
    }

    public final boolean isPooled() {
        return pooled;
    }

    public final float getVolume() {
        return volume;
    }
}
