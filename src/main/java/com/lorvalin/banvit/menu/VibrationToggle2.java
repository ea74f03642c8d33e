/*
 * Knob on the options panel that toggles the stored music setting, first placed at (170, 76).
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.engine.util.GamePrefs;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

final class VibrationToggle2 extends TouchableSprite{

	VibrationToggle2(OptionsMenu menu, QuadSprite image1, QuadSprite image2) {
		super(image1, image2, 170f, 76f);
		this.menu = menu;
	}

	@Override
	public final void update() {
		// The old value sets the slide: off gives -1, which moves the knob to 170, and on gives 1,
		// which moves it to 235. The flipped value is saved and then read back, so the menu and
		// GameActivity match what was stored.
		if (!menu.musicEnabled) {
			menu.musicAnim = -1;
		}
		else {
			menu.musicAnim = 1;
		}
		GamePrefs.setMusicEnabled(menu.ctx, menu.musicEnabled ? false : true);
		menu.musicEnabled = GamePrefs.isMusicEnabled(menu.ctx);
		GameActivity.musicEnabled = GamePrefs.isMusicEnabled(menu.ctx);
		GameActivity.playSound(SoundEffect.ButtonClick);
	}

	 final OptionsMenu menu;
}
