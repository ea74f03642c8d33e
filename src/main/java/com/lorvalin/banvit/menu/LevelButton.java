/*
 * Entry image button of the level select panel at 80, 130. Its update saves the browsed entry
 * through the panel, with a click, only when that entry differs from the saved one and its gun is
 * unlocked.
 */
package com.lorvalin.banvit.menu;

import android.graphics.RectF;

import com.a.d.sprite.QuadSprite;
import com.dalravik.SoundEffect;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

final class LevelButton
  extends TouchableSprite
{
  final LevelSelectPanel panel;
  
  LevelButton(LevelSelectPanel parent, QuadSprite idleImage, QuadSprite pressedImage, RectF bounds)
  {
    super(idleImage, pressedImage, 80.0F, 130.0F, bounds);
    panel = parent;
  }
  
  @Override
  public final void update()
  {
    if (panel.savedGun != panel.selectedGun)
    {
      boolean conditionMet = !panel.gun.isLocked();
      if (conditionMet)
      {
        GameActivity.playSound(SoundEffect.ButtonClick);
        panel.saveSelectedGun();
      }
    }
  }
}
