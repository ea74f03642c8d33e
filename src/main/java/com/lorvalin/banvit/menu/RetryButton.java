/*
 * Score-screen button whose target depends on ScoreScreen.won, which ScoreScreen.update sets from
 * the remaining lives.
 */
package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

 /**
  * Closes the score screen, then opens screen 1 after a win and screen 2 otherwise.
  */
 final class RetryButton extends TouchableSprite {
    final ScoreScreen screen;

     RetryButton(ScoreScreen scoreScreen, QuadSprite buttonDown, QuadSprite buttonUp) {
        super(buttonDown, buttonUp, 1.0F, 262.0F, null);
        this.screen = scoreScreen;
     }

     @Override
     public final void update() {
        GameActivity.playSound(SoundEffect.ButtonClick);
        // The score screen is closed before either setScreen call; with lives left the game then
        // goes to screen 1, with none to screen 2.
        this.screen.game.closeScreen();

        if (this.screen.won) {
            this.screen.game.setScreen(1);
        } else {
            this.screen.game.setScreen(2);
        }
    }
}
