/*
 * Arrow button at 14, 197 that moves the level select panel to the previous entry and reloads the
 * panel's state for it.
 */
package com.lorvalin.banvit.menu;

import android.graphics.RectF;

import com.a.d.sprite.QuadSprite;
import com.dalravik.SoundEffect;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;
import com.lorvalin.banvit.gun.GunManager;

final class PrevLevelButton
  extends TouchableSprite
{
  final LevelSelectPanel panel;
  
  PrevLevelButton(LevelSelectPanel panel, QuadSprite pressedImage, QuadSprite idleImage, RectF bounds)
  {
    super(pressedImage, idleImage, 14.0F, 197.0F, bounds);
    this.panel = panel;
  }
  
  @Override
  public final void update()
  {
    panel.selectedGun--;
    // The index is lowered first, and the click plays only if the result is still 0 or more, so a
    // press at entry 0 is silent. Math.max then restores 0 before the arrows, stats and visible
    // button are refreshed.
    boolean playSound = panel.selectedGun >= 0;
    if (playSound)
    {
      GameActivity.playSound(SoundEffect.ButtonClick);
    }
    panel.selectedGun = Math.max(0, panel.selectedGun);
    panel.updateArrowImages(panel.selectedGun);
    panel.gun = GunManager.instance.getGun(panel.selectedGun);
    panel.loadGunData();
    panel.selectGunButton(panel.selectedGun);
  }
}
