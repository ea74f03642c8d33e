/*
 * The game's host here, standing in for Android and the device around the game: Robolectric
 * creates GameApplication and GameActivity (create, start, resume, window focus), and this class
 * plays the GL thread with the StubGL stand-in (onSurfaceCreated, onSurfaceChanged at 800x480,
 * then onDrawFrame for each frame, in real time), delivers taps through the view and the Back key
 * through the activity, and reads what the game shows.
 */
package com.lorvalin.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.GameView;
import com.lorvalin.banvit.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public final class GameHost {
    public final StubGL gl = new StubGL();
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final GameView view;

    public GameHost() {
        // The device's media: every source MediaPlayer is given plays, so the looping music starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        controller.windowFocusChanged(true);
        activity = controller.get();
        view = (GameView) activity.findViewById(R.id.game_view);
        view.onSurfaceCreated(gl.gl, null);
        view.onSurfaceChanged(gl.gl, 800, 480);
        frames(1);
    }

    /**
     * Runs what the UI thread has posted, then draws a frame, about 60 times a second.
     */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // In this stub, frames are drawn on the caller's thread and only when asked, so UI
            // work and drawing never overlap. A real GLSurfaceView draws on its own GL thread.
            view.onDrawFrame(gl.gl);
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event, ACTION_UP included, takes its own time as down time. On a device, an
        // ACTION_UP carries the down time of its gesture's ACTION_DOWN.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A finger down and up at x, y in the view's pixels, with frames between.
     */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(2);
    }

    /**
     * What the game shows: its panel (0 is play), coins, level and lives.
     */
    public String status() {
        GameScreen game = GameScreen.instance;
        return "panel " + game.getMode() + " coins " + game.getScoreValue() + " level " + game.getLevel()
                + " lives " + game.getLives();
    }
}
