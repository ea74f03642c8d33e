/*
 * Score-screen button that plays the click sound and then asks GameActivity to show more games.
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

 final class ExitButton extends TouchableSprite {
     ExitButton(ScoreScreen scoreScreen, QuadSprite buttonDown,
             QuadSprite buttonUp) {
        super(buttonDown, buttonUp, 188.0f, 277.0f, null);
         this.screen = scoreScreen;
     }

     final ScoreScreen screen;

     @Override
     public final void update() {
         GameActivity.playSound(SoundEffect.ButtonClick);
         // Any Throwable from either call is printed and swallowed, so update returns normally
         // even when showing more games fails.
         try {
             screen.game.getActivity();
             GameActivity.showMoreGames();
         }
         catch(Throwable exception) {
             exception.printStackTrace();
         }
     }
}
