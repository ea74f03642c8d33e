/*
 * Options-screen counterpart of the score screen's exit button: plays the click sound, then asks
 * GameActivity to show more games.
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

 final class QuitButton extends TouchableSprite {
     QuitButton(OptionsScreen optionsScreen, QuadSprite buttonDown,
             QuadSprite buttonUp) {
        super(buttonDown, buttonUp, 450.0F, 354.0F, null);
         this.menu = optionsScreen;
     }

     final OptionsScreen menu;

     @Override
     public final void update() {
         GameActivity.playSound(SoundEffect.ButtonClick);

         // Throwables from either call are printed and swallowed, so update returns normally when
         // the request fails.
         try {
             this.menu.game.getActivity();
             GameActivity.showMoreGames();
         }

         catch(Throwable exception) {
            exception.printStackTrace();
         }
     }
}
