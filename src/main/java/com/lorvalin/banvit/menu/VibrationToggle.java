package com.lorvalin.banvit.menu;

import com.engine.util.GamePrefs;
import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

 final class VibrationToggle extends TouchableSprite {
     VibrationToggle(OptionsScreen optionsScreen, QuadSprite toggleDown,
              QuadSprite toggleUp) {
        super(toggleDown, toggleUp, 114.0F, 0.0F, null);
         this.menu = optionsScreen;
     }

     final OptionsScreen menu;

     /**
      * Flips the flag, persists it as the sound preference, and loads GameActivity.soundEnabled
      * back from storage. The click plays only after the flag is updated.
      */
     @Override
     public final void update() {
        if (this.menu.soundEnabled) {
            this.menu.soundEnabled = false;
         }
         else{
             this.menu.soundEnabled = true;
         }
         GamePrefs.setSoundEnabled(this.menu.context, this.menu.soundEnabled);

         GameActivity.soundEnabled = GamePrefs.isSoundEnabled(this.menu.context);
         GameActivity.playSound(SoundEffect.ButtonClick);
    }
}
