package com.lorvalin.banvit.menu;

import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.ads.AdsHelper;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

 /**
  * Tapping this closes the score screen first, then either opens screen 2 or starts a level,
  * depending on won.
  */
 final class ContinueButton extends TouchableSprite {
    final ScoreScreen screen;

     ContinueButton(ScoreScreen scoreScreen, QuadSprite buttonDown, QuadSprite buttonUp) {
        super(buttonDown, buttonUp, 375.0F, 262.0F, null);
        this.screen = scoreScreen;
    }

     @Override
     public final void update() {
        GameActivity.playSound(SoundEffect.ButtonClick);
        this.screen.game.closeScreen();

        if (this.screen.won){
            this.screen.game.setScreen(2);

        }else{
            this.screen.game.startLevel();
            AdsHelper.isReady();
         }
    }
}
