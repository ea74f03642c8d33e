/*
 * Resume button for the options panel. On release it plays a click, closes the current screen and
 * calls resume() on the game.
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

final class RankButton extends TouchableSprite {
	
    RankButton(OptionsMenu menu, QuadSprite image1, QuadSprite image2) {
        super(image1, image2, 285, (float)262, null);
        this.menu = menu;
    }

    @Override
    public final void update() {
        GameActivity.playSound(SoundEffect.ButtonClick);
        menu.game.closeScreen();
        menu.game.resume();
    }

    final OptionsMenu menu;
}
