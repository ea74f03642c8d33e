package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.ads.AdsHelper;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

 /**
  * Plays the click and then hides ads; this button performs no navigation.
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
         AdsHelper.hide();
    }
}
