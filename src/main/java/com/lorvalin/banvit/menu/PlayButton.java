/*
 * Options-screen button that plays the click sound, closes the current screen and then sets screen
 * 2.
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

 final class PlayButton extends TouchableSprite {
     PlayButton(OptionsScreen optionsScreen,
             QuadSprite buttonDown, QuadSprite buttonUp) {
        super(buttonDown, buttonUp, 450.0f, 190.0f, null);
         this.menu = optionsScreen;
     }

     final OptionsScreen menu;

     @Override
     public final void update() {
         GameActivity.playSound(SoundEffect.ButtonClick);
         // Closing comes before setScreen, the same order the score screen's continue and retry
         // buttons use.
         menu.game.closeScreen();
         menu.game.setScreen(2);
     }
}
