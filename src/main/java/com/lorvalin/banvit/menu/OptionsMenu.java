/*
 * Builds the pause panel. It loads its images into static fields, adds three action buttons and
 * two sliding knobs as children, and places each knob from the stored sound and music settings.
 * Panel routes touches to the children. A released knob flips its setting and sets soundAnim or
 * musicAnim to 1 or -1, and draw then moves that knob 13 px per frame for five frames. update()
 * rereads both settings and snaps the knobs into place, which cancels any slide in progress.
 */
package com.lorvalin.banvit.menu;

import android.content.Context;
import com.app.render.GlCanvas;
import com.a.d.sprite.QuadSprite;
import com.engine.util.GamePrefs;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TouchableSprite;

/**
 * Pause panel with retry, menu and resume buttons and two slide toggles. A toggle knob rests at x
 * 170 when on and at 235 when off.
 */
public final class OptionsMenu extends Panel
{
	/**
	 * Local copies of the stored settings. The toggles write them, and draw uses them to choose
	 * the on or off icon.
	 */
	boolean soundEnabled = false;
	boolean musicEnabled = false;
	private int menuX = 135;
	private int menuY = 350;
	/**
	 * Slide direction for the music knob: 1 moves it toward 235, -1 toward 170, and 0 means idle.
	 * musicStep counts the frames of the current slide.
	 */
	int musicAnim = 0;
	private int musicStep = 0;
	int soundAnim = 0;
	private int soundStep = 0;
	private final int animSteps = 5;
	/**
	 * These images are static, so the first panel built loads them and later panels reuse them.
	 */
	private static QuadSprite soundOnImage;
	private static QuadSprite soundOffImage;
	
    private static QuadSprite musicOnImage;
    private static QuadSprite musicOffImage;
	private static QuadSprite buttonImage;
	private static QuadSprite buttonPressedImage;
	private static QuadSprite backdropImage;
	Context ctx;
	private TouchableSprite homeButton;
	private TouchableSprite retryButton;
	private TouchableSprite resumeButton;
	private TouchableSprite soundButton;
	private static QuadSprite knobImage;
	private TouchableSprite musicButton; 
    private static QuadSprite menuLabel;
    private static QuadSprite resumeLabel;
    private static QuadSprite retryLabel;
	public OptionsMenu(GameScreen game)
	{
		super(game, 226.0F, 45.0F);

		this.ctx = game.getContext();
		
		this.soundEnabled = GamePrefs.isSoundEnabled(this.ctx);

		this.musicEnabled = GamePrefs.isMusicEnabled(this.ctx);
		
		if (backdropImage == null)
			backdropImage = GameScreen.instance.getSprite(62, false);
		// This is set on every construction, so the shared backdrop always draws at half opacity.
		backdropImage.alpha = 0.5F;
		
		if (background == null)
			background = game.getSprite(154, false);
		if (buttonImage == null)
			buttonImage = game.getSprite(156, false);
		if (buttonPressedImage == null)
			buttonPressedImage = game.getSprite(155, false);
		
		if (soundOnImage == null)
			soundOnImage = game.getSprite(163, false);
		if (soundOffImage == null)
			soundOffImage = game.getSprite(162, false);
		if (musicOnImage == null)
			musicOnImage = game.getSprite(159, false);
		if (musicOffImage == null)
			musicOffImage = game.getSprite(158, false);
		
		if (menuLabel == null)
			menuLabel = game.getSprite(157, false);
		if (resumeLabel == null)
			resumeLabel = game.getSprite(160, false);
		if (retryLabel == null)
			retryLabel = game.getSprite(161, false);
		
		if (knobImage == null)
			knobImage = game.getSprite(153, false);
		
	    this.retryButton = new PlayButton2(this, buttonImage, buttonPressedImage);
	    this.children.add(this.retryButton);
	    this.homeButton = new HomeButton(this, buttonImage, buttonPressedImage);
	    this.children.add(this.homeButton);
	    this.resumeButton = new RankButton(this, buttonImage, buttonPressedImage);
	    this.resumeButton.visible=true;
	    this.children.add(this.resumeButton);
		
        
        // Both knobs use the same image for the up and pressed states. The x given to the knob's
        // constructor is replaced here by the value taken from the setting.
        this.musicButton = new VibrationToggle2(this, knobImage, knobImage);
        if (!this.musicEnabled) {
            this.musicButton.setX(235.0F);
        }
        else {
            this.musicButton.setX(170.0F);
        }
        musicButton.visible = true;
        this.children.add(this.musicButton);

        this.soundButton = new SoundToggle2(this, knobImage, knobImage);
       
        if (!this.soundEnabled) {
            this.soundButton.setX(235.0F);
        }
        else {
            this.soundButton.setX(170.0F);
        }
        soundButton.visible = true;
        this.children.add(this.soundButton);
	}

	@Override
	public final void update()
	{
		// Clearing the counters and rereading the settings puts both knobs at their end positions,
		// so a slide cut short by update() never resumes from a midway step.
		this.soundEnabled = GamePrefs.isSoundEnabled(this.ctx);
		this.musicEnabled = GamePrefs.isMusicEnabled(this.ctx);
		musicAnim = 0;
		musicStep = 0;
		soundAnim = 0;
		soundStep = 0;
		if (!musicEnabled){
			musicButton.setX(235.0F);
		}else{
			musicButton.setX(170.0F);
		}
		
		if (!soundEnabled){
			soundButton.setX(235.0F);
		}else{
			soundButton.setX(170.0F);
		}
	}

	@Override
	public final void draw(GlCanvas paramCanvas)
	{
		synchronized (this)
		{

			// The backdrop is drawn before super.draw, so the panel offset of (226, 45) does not
			// shift it.
			paramCanvas.draw(backdropImage, 0.0F, 0.0F);
			super.draw(paramCanvas);
			
			// slide the toggle knobs 13 px per frame between 170 and 235
			if (musicAnim == 1)
			{
				// Example with direction 1: the knob moves to 183, 196, 209, 222 and then 235 over
				// five frames, and the sixth frame only resets the step and direction. The new x
				// is set after super.draw has drawn the knob, so each position shows on the next
				// frame.
				if (musicStep < 5)
				{
					musicStep += 1;
					musicButton.setX((float)(170.0D + 13.0D * musicStep));
			
				}
				else
				{
					musicStep = 0;
					musicAnim = 0;
				}
			}
			if (musicAnim == -1)
			{
				if (musicStep < 5)
				{
					musicStep += 1;
					musicButton.setX((float)(235.0D - 13.0D * musicStep));
				}
				else
				{
					musicStep = 0;
					musicAnim = 0;
				}
			}
			
			if (soundAnim == 1)
			{
				if (soundStep < 5)
				{
					soundStep += 1;
					soundButton.setX((float)(170.0D + 13.0D * soundStep));
				}
				else
				{
					soundStep = 0;
					soundAnim = 0;
				}
			}
			if (soundAnim == -1)
			{
				if (soundStep < 5)
				{
					soundStep += 1;
					soundButton.setX((float)(235.0D - 13.0D * soundStep));
				}
				else
				{
					soundStep = 0;
					soundAnim = 0;
				}
			}
			// Positions from menuX/menuY: menu at (135, 320), retry at (350, 340), resume at (555,
			// 320).
			paramCanvas.draw(menuLabel, menuX, menuY-15-15);
			paramCanvas.draw(retryLabel, menuX + 205 + 5 + 5, menuY + 20-15-15);
			paramCanvas.draw(resumeLabel, menuX + 430 - 10, menuY-15-15);
			// The labels and icons are drawn after super.draw has undone its translate, so their
			// coordinates are not relative to the panel.
			if (soundEnabled) {
				paramCanvas.draw(soundOnImage, 326.0F, 222.0F);
			}
			else
			{
				paramCanvas.draw(soundOffImage, 326.0F, 222.0F);
			}

			if (musicEnabled) {
				paramCanvas.draw(musicOnImage, 326.0F, 122.0F);
			}
			else
			{
				paramCanvas.draw(musicOffImage, 326.0F, 122.0F);
			}
		}
	}
}
