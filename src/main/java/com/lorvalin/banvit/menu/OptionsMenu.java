package com.lorvalin.banvit.menu;

import android.content.Context;
import com.app.render.GlCanvas;
import com.a.d.sprite.QuadSprite;
import com.engine.util.GamePrefs;
import com.lorvalin.banvit.GameScreen;
import com.lorvalin.banvit.TouchableSprite;

/**
 * Options panel with play, home and rank buttons and two slide toggles. A toggle knob rests at x
 * 170 when on and at 235 when off.
 */
public final class OptionsMenu extends Panel
{
	boolean soundEnabled = false;
	boolean vibrationEnabled = false;
	private int menuX = 135;
	private int menuY = 350;
	/**
	 * Slide direction set by the toggles: 1 moves the knob from 170 toward 235, -1 moves it back,
	 * and 0 means idle.
	 */
	int vibrationAnim = 0;
	private int vibrationStep = 0;
	int soundAnim = 0;
	private int soundStep = 0;
	private final int animSteps = 5;
	/**
	 * These images are static, so they load once and every OptionsMenu instance shares them.
	 */
	private static QuadSprite soundOnImage;
	private static QuadSprite soundOffImage;
	
    private static QuadSprite vibrateOnImage;
    private static QuadSprite vibrateOffImage;
	private static QuadSprite buttonImage;
	private static QuadSprite buttonPressedImage;
	private static QuadSprite backdropImage;
	Context ctx;
	private TouchableSprite homeButton;
	private TouchableSprite playButton;
	private TouchableSprite rankButton;
	private TouchableSprite soundButton;
	private static QuadSprite toggleImage;
	private TouchableSprite vibrationButton; 
    private static QuadSprite titleImage;
    private static QuadSprite logoImage;
    private static QuadSprite hintImage;
	public OptionsMenu(GameScreen game)
	{
		// Panel offset (226, 45) shifts the background and every child by that amount.
		super(game, 226.0F, 45.0F);

		this.ctx = game.getContext();
		
		this.soundEnabled = GamePrefs.isSoundEnabled(this.ctx);

		this.vibrationEnabled = GamePrefs.isMusicEnabled(this.ctx);
		
		if (backdropImage == null)
			backdropImage = GameScreen.instance.getSprite(62, false);
		// Set on every construction, so it also applies to the cached shared sprite.
		backdropImage.alpha = 0.5F;
		
		// background is an instance field, so this check always passes and each instance fetches
		// its own sprite.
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
		if (vibrateOnImage == null)
			vibrateOnImage = game.getSprite(159, false);
		if (vibrateOffImage == null)
			vibrateOffImage = game.getSprite(158, false);
		
		if (titleImage == null)
			titleImage = game.getSprite(157, false);
		if (logoImage == null)
			logoImage = game.getSprite(160, false);
		if (hintImage == null)
			hintImage = game.getSprite(161, false);
		
		if (toggleImage == null)
			toggleImage = game.getSprite(153, false);
		
	    // Children are hit-tested in the order they are added here.
	    this.playButton = new PlayButton2(this, buttonImage, buttonPressedImage);
	    this.children.add(this.playButton);
	    this.homeButton = new HomeButton(this, buttonImage, buttonPressedImage);
	    this.children.add(this.homeButton);
	    this.rankButton = new RankButton(this, buttonImage, buttonPressedImage);
	    this.rankButton.visible=true;
	    this.children.add(this.rankButton);
		
        
        this.vibrationButton = new VibrationToggle2(this, toggleImage, toggleImage);
        if (!this.vibrationEnabled) {
            this.vibrationButton.setX(235.0F);
        }
        else {
            this.vibrationButton.setX(170.0F);
        }
        vibrationButton.visible = true;
        this.children.add(this.vibrationButton);

        this.soundButton = new SoundToggle2(this, toggleImage, toggleImage);
       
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
		// Re-reads the prefs and snaps both knobs to rest, cancelling any slide still in progress.
		this.soundEnabled = GamePrefs.isSoundEnabled(this.ctx);
		this.vibrationEnabled = GamePrefs.isMusicEnabled(this.ctx);
		vibrationAnim = 0;
		vibrationStep = 0;
		soundAnim = 0;
		soundStep = 0;
		if (!vibrationEnabled){
			vibrationButton.setX(235.0F);
		}else{
			vibrationButton.setX(170.0F);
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

			// Drawn before super.draw applies its offset, so the backdrop sits at the canvas
			// origin.
			paramCanvas.draw(backdropImage, 0.0F, 0.0F);
			super.draw(paramCanvas);
			
			// slide the toggle knobs 13 px per frame between 170 and 235
			if (vibrationAnim == 1)
			{
				// Five steps reach 170 + 13 * 5 = 235 exactly. The next frame resets the step and
				// ends the slide.
				if (vibrationStep < 5)
				{
					vibrationStep += 1;
					vibrationButton.setX((float)(170.0D + 13.0D * vibrationStep));
			
				}
				else
				{
					vibrationStep = 0;
					vibrationAnim = 0;
				}
			}
			if (vibrationAnim == -1)
			{
				if (vibrationStep < 5)
				{
					vibrationStep += 1;
					vibrationButton.setX((float)(235.0D - 13.0D * vibrationStep));
				}
				else
				{
					vibrationStep = 0;
					vibrationAnim = 0;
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
			// Positions from menuX/menuY: title at (135, 320), hint at (350, 340), logo at (555,
			// 320).
			paramCanvas.draw(titleImage, menuX, menuY-15-15);
			paramCanvas.draw(hintImage, menuX + 205 + 5 + 5, menuY + 20-15-15);
			paramCanvas.draw(logoImage, menuX + 430 - 10, menuY-15-15);
			// Drawn after super.draw has removed its offset, so these coordinates are not shifted
			// by (226, 45).
			if (soundEnabled) {
				paramCanvas.draw(soundOnImage, 326.0F, 222.0F);
			}
			else
			{
				paramCanvas.draw(soundOffImage, 326.0F, 222.0F);
			}

			if (vibrationEnabled) {
				paramCanvas.draw(vibrateOnImage, 326.0F, 122.0F);
			}
			else
			{
				paramCanvas.draw(vibrateOffImage, 326.0F, 122.0F);
			}
		}
	}
}
