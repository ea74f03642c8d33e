/*
 * Options-screen button that plays the click sound, hides ads through AdsHelper and switches the
 * game to screen 6.
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.ads.AdsHelper;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

 /**
  * The help button: plays the click, hides ads and opens the help panel.
  */
 final class MoreButton extends TouchableSprite {
     MoreButton(OptionsScreen optionsScreen, QuadSprite buttonDown,
              QuadSprite buttonUp) {
        super(buttonDown, buttonUp, 450.0F, 272.0F, null);
         this.menu = optionsScreen;
     }

     final OptionsScreen menu;

     @Override
     public final void update() {
        GameActivity.playSound(SoundEffect.ButtonClick);
         // Ads are hidden before the switch, so they are already down by the time screen 6 is set.
         AdsHelper.hide();
         this.menu.game.setScreen(6);
    }
}
