/*
 * Retry button for the options panel. When a press is released over it, it plays a click, closes
 * the current screen, calls startLevel() on the game and then calls AdsHelper.isReady().
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.ads.AdsHelper;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

final class PlayButton2 extends TouchableSprite {
	
    PlayButton2(OptionsMenu menu, QuadSprite image1, QuadSprite image2) {
        super(image1, image2, (float)70, (float)282, null);
        this.menu = menu;
    }

    @Override
    public final void update() {
        GameActivity.playSound(SoundEffect.ButtonClick);
        menu.game.closeScreen();
        menu.game.startLevel();
        AdsHelper.isReady();
    }

    final OptionsMenu menu;
}
