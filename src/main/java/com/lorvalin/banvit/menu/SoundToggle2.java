/*
 * Knob on the options panel that toggles the stored sound setting.
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.engine.util.GamePrefs;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

final class SoundToggle2 extends TouchableSprite{

	SoundToggle2(OptionsMenu menu, QuadSprite image1, QuadSprite image2) {
		super(image1, image2, (float)235.00, (float)176.00);
		this.menu = menu;
	}

	@Override
	public final void update() {
		// The slide direction comes from the old value: off gives -1, which moves the knob from
		// 235 to 170, and on gives 1. The inverted value is then saved and read back into both the
		// menu and GameActivity.
		if (!menu.soundEnabled) {
			menu.soundAnim = -1;
		}
		else {
			menu.soundAnim = 1;
		}
		GamePrefs.setSoundEnabled(menu.ctx, menu.soundEnabled ? false : true);
		menu.soundEnabled = GamePrefs.isSoundEnabled(menu.ctx);
		GameActivity.soundEnabled = GamePrefs.isSoundEnabled(menu.ctx);
		GameActivity.playSound(SoundEffect.ButtonClick);
	}

	 final OptionsMenu menu;
}
