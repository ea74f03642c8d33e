/*
 * Touch button at (5, 400) that starts a manual reload on the owning GameScreen by setting the
 * reload start, amount and duration before calling startReload.
 */
package com.lorvalin.banvit;

import android.graphics.RectF;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;

final class ReloadButton extends TouchableSprite {
	
	final GameScreen owner;

	ReloadButton(GameScreen owner, QuadSprite normalImage, QuadSprite pressedImage, RectF bounds) 
	{
		super(normalImage, pressedImage, 5, 400, bounds);
		this.owner = owner;
	}

	@Override
	public final void update() 
	{
		// Ignores the tap while a reload runs, after game over, or when ammo is already at the
		// maximum.
		if (!owner.reloading && !owner.gameOver && owner.gun.getAmmo() < owner.gun.getMaxAmmo()) {
			GameActivity.playSound(SoundEffect.Reload);
			owner.cancelEmptyReload();
			owner.hideReloadBar();
			
			owner.reloadStart = owner.getElapsed();
			// reloadAmount is the smaller of current ammo and getReloadTime. With max 10, ammo 4
			// and reload time 6, the amount is 4 and the duration (1 - 4/10) * 2500 = 1500 ms.
			if (owner.gun.getAmmo() > owner.gun.getReloadTime()) {
				owner.reloadAmount = owner.gun.getReloadTime();
			}
			else {
				owner.reloadAmount = owner.gun.getAmmo();
			}
			
			// An empty gun takes the full 2500 ms of the empty-gun reload.
			owner.reloadDuration = (long) ((1 - (float) owner.reloadAmount / (float)owner.gun.getMaxAmmo()) * 2500.0F);
		
			owner.startReload();
		}
	}
	
}
