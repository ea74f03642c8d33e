/*
 * Tracks one pumpkin's current position and its place on the ground. setPosition always moves the
 * pumpkin, and moves its ground place only while it is neither locked nor falling. startAnimation
 * then lets update carry it back to that place at a fixed speed per millisecond of frame time.
 * draw skips a hidden pumpkin; otherwise it puts the shadow under the ground place and the pumpkin
 * at its current position. Both sprites come from GameScreen.instance when the object is built, so
 * the screen must exist first.
 */
package com.lorvalin.banvit.anim;

import com.a.d.sprite.QuadSprite;
import com.app.render.GlCanvas;
import com.lorvalin.banvit.GameScreen;

/**
 * A pumpkin on the field, the prize the ducks steal. It sits where it was placed, follows its
 * carrier while locked, falls back to its place when freed, and hides once carried off.
 */
public final class Pendulum {
    /** Fall speed back to the ground, in units per millisecond. */
    private static final float FALL_SPEED = 0.5f;

    private final QuadSprite pumpkin = GameScreen.instance.getSprite(147, false);
    private final QuadSprite shadow = GameScreen.instance.getSprite(148, false);
    private float posX;
    private float posY;
    /**
     * Ground place; the shadow is drawn here, and a fall ends here.
     */
    private float homeX;
    private float homeY;
    private boolean locked;
    private boolean hidden;
    private boolean animating;

    /**
     * Clears the three flags only; the position and the ground place keep their last values.
     */
    public final void reset() {
        locked = false;
        hidden = false;
        animating = false;
    }

    /**
     * While free, this also moves the pumpkin's place on the ground.
     */
    public final void setPosition(float x, float y) {
        posX = x;
        posY = y;
        // While a carrier holds it or it is falling, only the drawn position moves, so it later
        // returns to the place where it was last set free.
        if (!locked && !animating) {
            homeX = x;
            homeY = y;
        }
    }

    public final void update() {
        if (!animating) return;
        float dx = homeX - posX;
        float dy = homeY - posY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // The step is frame time times FALL_SPEED, so a 16 ms frame moves it 8 units.
        float step = GameScreen.instance.getFrameDelta() * FALL_SPEED;
        // Snapping once the remaining distance is no longer than one step stops an overshoot, and
        // it also covers a zero distance, so the division below never divides by zero.
        if (distance <= step) {
            posX = homeX;
            posY = homeY;
            animating = false;
        } else {
            // Moves one step along the unit vector toward home; starting 100 units away, a 16 ms
            // frame leaves 92.
            posX += dx * step / distance;
            posY += dy * step / distance;
        }
    }

    public final void draw(GlCanvas canvas) {
        if (hidden) return;
        // Sprites from getSprite are drawn from their top left; the pumpkin is centred on its
        // position and its shadow lies under its place on the ground.
        canvas.draw(shadow, homeX - shadow.getWidth() / 2, homeY + (pumpkin.getHeight() - shadow.getHeight()) / 2);
        // With a 40-unit pumpkin and a 10-unit shadow, the shadow spans homeY+15 to homeY+25,
        // centred on the pumpkin's bottom edge while the pumpkin is at home.
        canvas.draw(pumpkin, posX - pumpkin.getWidth() / 2, posY - pumpkin.getHeight() / 2);
    }

    public final void startAnimation() {
        animating = true;
    }

    public final float getPosX() {
        return posX;
    }

    public final float getPosY() {
        return posY;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final boolean isAnimating() {
        return animating;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
