package com.lorvalin.banvit.menu;

import com.engine.util.GamePrefs;
import com.dalravik.SoundEffect;
import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

 final class SoundToggle extends TouchableSprite {
     SoundToggle(OptionsScreen optionsScreen, QuadSprite toggleDown,
              QuadSprite toggleUp) {
        super(toggleDown, toggleUp, 38.0F, 0.0F, null);
         this.menu = optionsScreen;
     }

     final OptionsScreen menu;

     /**
      * Flips the flag, persists it as the music preference, and loads GameActivity.musicEnabled
      * back from storage. The click plays only after the flag is updated.
      */
     @Override
     public final void update() {
        if (this.menu.musicEnabled) {
            this.menu.musicEnabled = false;
         }
         else{
             this.menu.musicEnabled = true;
         }

         GamePrefs.setMusicEnabled(this.menu.context, this.menu.musicEnabled);
         GameActivity.musicEnabled = GamePrefs.isMusicEnabled(this.menu.context);
         GameActivity.playSound(SoundEffect.ButtonClick);
    }
}
