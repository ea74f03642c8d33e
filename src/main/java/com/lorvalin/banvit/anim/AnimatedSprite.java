/*
 * Draws a looping frame sequence, such as the gunsight, at full or reduced scale. initialize must
 * come before loadFrames, which fetches the sprites from the game and takes the sight's size from
 * the first frame. draw then picks the frame from the game's elapsed time.
 */
package com.lorvalin.banvit.anim;

import com.a.d.sprite.QuadSprite;
import com.app.render.GlCanvas;
import com.lorvalin.banvit.GameScreen;

/**
 * The gunsight: a frame sequence drawn from its top left at a scale, with the aim point that the
 * game moves in screen units.
 */
public final class AnimatedSprite {
    public boolean shown;
    public float fade;
    /**
     * The game writes the aim point here in screen units; a touch at x 300 sets it to 300.
     */
    public float screenX;
    public float screenY;
    public float frameWidth;
    public float frameHeight;

    private GameScreen game;
    private QuadSprite[] frames;
    private float scale = 1.0f;

    public final void initialize(GameScreen game) {
        this.game = game;
    }

    public final void setScaleSmall() {
        scale = 0.8f;
    }

    /**
     * frameIds must not be empty, because the size is read from frames[0].
     */
    public final void loadFrames(int[] frameIds) {
        frames = new QuadSprite[frameIds.length];
        for (int i = 0; i < frameIds.length; i++) {
            frames[i] = game.getSprite(frameIds[i], false);
        }
        frameWidth = frames[0].getWidth();
        frameHeight = frames[0].getHeight();
    }

    /**
     * Shows one frame per 100 ms of game time.
     */
    public final void draw(GlCanvas canvas, float x, float y) {
        // With 1250 ms elapsed and four frames this gives 12 % 4 = frame 0; each frame lasts 100
        // ms before the loop wraps.
        QuadSprite frame = frames[(int) (game.getElapsed() / 100 % frames.length)];
        // The scale is written onto the frame before every draw, so the frame is always drawn at
        // this sprite's scale.
        frame.scale = scale;
        canvas.draw(frame, x, y);
    }
}
