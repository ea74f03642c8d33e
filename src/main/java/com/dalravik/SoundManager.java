/*
 * Plays the game's sound effects and background music through one lazily created shared instance.
 * The constructor loads each pooled SoundEffect into a SoundPool and gives each other entry a
 * looping MediaPlayer. It writes the pool sample id or the player index back into the enum, so
 * those ids only mean something after getInstance has run. play and pauseAll lock the instance and
 * delegate to doPlay and doPause.
 */
package com.dalravik;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.lorvalin.banvit.GameActivity;

public class SoundManager implements AudioPlayer {

    private static SoundManager instance = null;
    private static final SoundEffect[] sounds = SoundEffect.values();
    protected SoundPool soundPool;
    private MediaPlayer[] musicPlayers;

    private SoundManager(Context context) {
        // At most 18 pooled streams play at once, all on the music stream.
        soundPool = new SoundPool(18, AudioManager.STREAM_MUSIC, 0);
        int playerNum = 0;
        // First pass only counts entries that are not pooled, so the player array can be sized
        // exactly.
        for (int i = 0; i < sounds.length; ++i) {
            SoundEffect sound = sounds[i];
            if (!sound.isPooled()) {
                playerNum++;
            }
        }
        // With the current enum only MusicBackground is unpooled, so this array has length 1 and
        // that entry gets index 0.
        musicPlayers = new MediaPlayer[playerNum];

        // Entries not loaded into the pool get their own looping MediaPlayer
        playerNum = 0;
        for (int i = 0; i < sounds.length; ++i) {
            SoundEffect sound = sounds[i];
            if (sound.isPooled()) {
                sound.setSoundId(soundPool.load(context, sound.getResId(), SOUND_PRIORITY));
            } else {
                // A null from MediaPlayer.create is still stored so indices stay aligned; doPlay
                // and doPause skip null players.
                MediaPlayer player = MediaPlayer.create(context.getApplicationContext(),
                        sound.getResId());
                if (player != null) {
                    player.setLooping(true);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                musicPlayers[playerNum] = player;
                sound.setSoundId(playerNum++);
            }
        }
    }

    /**
     * Only the first call's context is used; later calls ignore their argument. The second check
     * inside the lock stops two racing threads from both constructing an instance.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null)
                    instance = new SoundManager(context);
            }
        }

        return instance;
    }

    @Override
    public final int play(SoundEffect sound) {
        synchronized (this) {
            return doPlay(sound);
        }
    }

    int doPlay(SoundEffect sound) {
        if (sound.isPooled()) {
            // Pooled entries play through the pool only while sound effects are enabled, and the
            // pool's stream id is returned.
            if (GameActivity.soundEnabled)
                return soundPool.play(sound.getSoundId(), sound.getVolume(), sound.getVolume(),
                        SOUND_PRIORITY, SOUND_LOOPING, SOUND_RATE);
        } else {
            if (GameActivity.musicEnabled) {
                // Starting a paused player resumes where pauseAll left it. A running player is not
                // started again, so repeated calls do not interrupt the music.
                MediaPlayer player = musicPlayers[sound.getSoundId()];
                synchronized (this) {
                    try {
                        if (player != null && !player.isPlaying()) {
                            player.start();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // Entries that are not pooled, or disabled settings, always return 0.
        return 0;
    }

    @Override
    public final void pauseAll() {
        synchronized (this) {
            doPause();
        }
    }

    /**
     * Only unpooled players are paused; pooled sounds keep playing. Each playing player is slept 5
     * ms and paused until isPlaying reports false, and interrupts during the sleep are swallowed.
     */
    private final void doPause() {
        for (int i = 0; i < sounds.length; ++i) {
            SoundEffect sound = sounds[i];
            if (!sound.isPooled()) {
                MediaPlayer player = musicPlayers[sound.getSoundId()];
                synchronized (this) {
                    try {
                        while (player != null && player.isPlaying()) {
                            try {
                                Thread.sleep(5);
                            } catch (InterruptedException e) {
                            }
                            player.pause();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    static private final int SOUND_PRIORITY = 1;
    /**
     * A loop count of 0 plays each pooled sound once, and a rate of 1 plays it at normal speed.
     */
    static private final int SOUND_LOOPING = 0;
    static private final int SOUND_RATE = 1;
}
