package com.lorvalin.banvit;

import android.graphics.RectF;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;

/**
 * Reload button drawn at the fixed screen position 5, 400.
 */
final class ReloadButton extends TouchableSprite {
	
	final GameScreen owner;

	ReloadButton(GameScreen owner, QuadSprite normalImage, QuadSprite pressedImage, RectF bounds) 
	{
		super(normalImage, pressedImage, 5, 400, bounds);
		this.owner = owner;
	}

	/**
	 * Ignored while a reload is already running, after game over, or when ammo is already at the
	 * maximum.
	 */
	@Override
	public final void update() 
	{
		if (!owner.reloading && !owner.gameOver && owner.stage.getAmmo() < owner.stage.getMaxAmmo()) {
			GameActivity.playSound(SoundEffect.Reload);
			owner.resetBullets();
			owner.hideBullets();
			
			owner.reloadStart = owner.getElapsed();
			// reloadAmount is the smaller of the ammo and getReloadTime(). For example, ammo 5
			// with reload time 3 gives 3, and ammo 2 gives 2.
			if (owner.stage.getAmmo() > owner.stage.getReloadTime()) {
				owner.reloadAmount = owner.stage.getReloadTime();
			}
			else {
				owner.reloadAmount = owner.stage.getAmmo();
			}
			
			// An empty gun takes the full 2500 ms of the empty-gun reload.
			owner.reloadDuration = (long) ((1 - (float) owner.reloadAmount / (float)owner.stage.getMaxAmmo()) * 2500.0F);
		
			owner.showReload();
		}
	}
	
}
