/*
 * Touch button at (740, 420) whose update plays the click sound and then pauses the owning
 * GameScreen; its two images become the sprite's normal and hover images.
 */
package com.lorvalin.banvit;

import android.graphics.RectF;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;

final class ButtonSprite extends TouchableSprite {
	
	final GameScreen owner;

	ButtonSprite(GameScreen owner, QuadSprite pressedImage, QuadSprite focusedImage, RectF bounds) 
	{
		super(pressedImage, focusedImage, 740, 420, bounds);
		
		this.owner = owner;
	}

	@Override
	public final void update() 
	{
		GameActivity.playSound(SoundEffect.ButtonClick);
		owner.pause();
	}
	
}
