/*
 * Builds the options panel from sprite ids 78 to 90, adds five touchable children and draws them
 * and their labels after the panel's own drawing. The two flags are read from GamePrefs at
 * construction and again on each update; the music and sound toggles flip them and write them
 * back, and draw picks an on or off label from them. The sprite fields are fetched again from the
 * game on every update.
 */
package com.lorvalin.banvit.menu;

import android.content.Context;
import com.engine.util.GamePrefs;
import com.a.d.sprite.QuadSprite;
import com.app.render.GlCanvas;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TouchableSprite;

/**
 * Options panel. musicEnabled and soundEnabled mirror the music and sound preferences;
 * its toggles write back those same keys.
 */
public final class OptionsScreen extends Panel {
    /**
     * Android context from the game, used for every GamePrefs read and write here, including those
     * the toggles make.
     */
    Context context;
    /**
     * Package-private so SoundToggle can flip it; draw shows musicOnLabel or musicOffLabel from
     * it.
     */
    boolean musicEnabled;
    /**
     * Flipped by VibrationToggle; selects soundOnLabel or soundOffLabel in draw.
     */
    boolean soundEnabled;
    private QuadSprite toggleUp;
    private QuadSprite toggleDown;
    private QuadSprite buttonDown;
    private QuadSprite buttonUp;
    private QuadSprite musicOffLabel;
    private QuadSprite musicOnLabel;
    private QuadSprite soundOffLabel;
    private QuadSprite soundOnLabel;
    private QuadSprite headerLabel;
    private QuadSprite titleLabel;
    private QuadSprite moreLabel;
    private QuadSprite exitLabel;
    private TouchableSprite playButton;
    private TouchableSprite moreButton;
    private TouchableSprite exitButton;
    private TouchableSprite musicToggle;
    private TouchableSprite soundToggle;

    public OptionsScreen(GameScreen game) {
        super(game, 0.0F, 0.0F);

        context = game.getContext();

        this.musicEnabled = GamePrefs.isMusicEnabled(this.context);
        this.soundEnabled = GamePrefs.isSoundEnabled(this.context);

        if (background == null) {
            background = this.game.getSprite(78, false);
        }

        if (toggleUp == null) {
            toggleUp = this.game.getSprite(80, false);
        }

        if (toggleDown == null) {
            toggleDown = this.game.getSprite(81, false);
        }

        if (buttonDown == null) {
            buttonDown = this.game.getSprite(82, false);
        }

        if (buttonUp == null) {
            buttonUp = this.game.getSprite(79, false);
        }

        if (musicOffLabel == null) {
            musicOffLabel = this.game.getSprite(85, false);
        }

        if (musicOnLabel == null) {
            musicOnLabel = this.game.getSprite(86, false);
        }

        if (soundOffLabel == null) {
            soundOffLabel = this.game.getSprite(89, false);
        }

        if (soundOnLabel == null) {
            soundOnLabel = this.game.getSprite(90, false);
        }

        if (headerLabel == null) {
            headerLabel = this.game.getSprite(88, false);
        }

        if (titleLabel == null) {
            titleLabel = this.game.getSprite(87, false);
        }

        if (moreLabel == null) {
            moreLabel = this.game.getSprite(83, false);
        }

        if (exitLabel == null) {
            exitLabel = this.game.getSprite(84, false);
        }

        // All three buttons share one pair of button sprites and both toggles share the toggle
        // pair; these are the references held at the moment the children are built.
        playButton = new PlayButton(this, buttonDown, buttonUp);
        children.add(playButton);

        moreButton = new MoreButton(this, buttonDown, buttonUp);
        children.add(moreButton);

        exitButton = new QuitButton(this, buttonDown, buttonUp);
        children.add(exitButton);

        // SoundToggle flips musicEnabled and VibrationToggle flips soundEnabled.
        musicToggle = new SoundToggle(this, toggleDown, toggleUp);
        children.add(musicToggle);

        soundToggle = new VibrationToggle(this, toggleDown, toggleUp);
        children.add(soundToggle);
    }

    @Override
    public final void update() {
        // Re-reading the preferences keeps the flags equal to the stored values, whoever last
        // changed them.
        this.musicEnabled = GamePrefs.isMusicEnabled(this.context);
        this.soundEnabled = GamePrefs.isSoundEnabled(this.context);

        // Reassigning these fields does not reach the children, which keep the sprite references
        // they were constructed with.
        background = this.game.getSprite(78, false);
        toggleUp = this.game.getSprite(80, false);
        toggleDown = this.game.getSprite(81, false);
        buttonDown = this.game.getSprite(82, false);
        buttonUp = this.game.getSprite(79, false);
        musicOffLabel = this.game.getSprite(85, false);
        musicOnLabel = this.game.getSprite(86, false);
        soundOffLabel = this.game.getSprite(89, false);
        soundOnLabel = this.game.getSprite(90, false);
        headerLabel = this.game.getSprite(88, false);
        titleLabel = this.game.getSprite(87, false);
        moreLabel = this.game.getSprite(83, false);
        exitLabel = this.game.getSprite(84, false);
    }

    @Override
    public final void draw(GlCanvas batch) {
        // The panel's own drawing goes first; everything below is drawn after it.
        super.draw(batch);

        batch.draw(headerLabel, 560.0F, 255.0F);
        batch.draw(headerLabel, 720.0F, 255.0F);

        // Every child is cast to TouchableSprite, so adding any other kind of child to this panel
        // would throw ClassCastException here.
        for (int i = 0; i < this.children.size(); i++) {
            ((TouchableSprite) this.children.get(i)).draw(batch);
        }

        batch.draw(this.titleLabel, 525.0F, 200.0F);

        batch.draw(this.moreLabel, 535.0F, 289.0F);

        batch.draw(this.exitLabel, 532.0F, 371.0F);

        // Each flag selects one of two labels at the same spot, so exactly one music label and one
        // sound label are drawn.
        if (this.musicEnabled) {
            batch.draw(this.musicOnLabel, 57.0F, 14.0F);
        } else {
            batch.draw(this.musicOffLabel, 57.0F, 14.0F);
        }

        if (this.soundEnabled) {
            batch.draw(this.soundOnLabel, 133.0F, 14.0F);
        } else {
            batch.draw(this.soundOffLabel, 133.0F, 14.0F);
        }
    }
}
