/*
 * Options-panel button that, once a press is released over it, plays a click, closes the current
 * screen and switches the game to screen 2.
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

final class HomeButton extends TouchableSprite {
	
    HomeButton(OptionsMenu menu, QuadSprite image1, QuadSprite image2) {
        super(image1, image2, -145, (float)262, null);
        this.menu = menu;
    }

    @Override
    public final void update() {
        GameActivity.playSound(SoundEffect.ButtonClick);
        menu.game.closeScreen();
        menu.game.setScreen(2);
    }

    final OptionsMenu menu;
}
