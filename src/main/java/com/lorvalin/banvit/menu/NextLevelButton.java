/*
 * Arrow button at 730, 197 that moves the level select panel to the next entry and reloads the
 * panel's state for it.
 */
package com.lorvalin.banvit.menu;

import android.graphics.RectF;

import com.a.d.sprite.QuadSprite;
import com.dalravik.SoundEffect;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;
import com.lorvalin.banvit.gun.GunManager;

final class NextLevelButton
  extends TouchableSprite
{
  final LevelSelectPanel panel;
  
  NextLevelButton(LevelSelectPanel panel, QuadSprite image, QuadSprite hoverImage, RectF bounds)
  {
    super(image, hoverImage, 730.0F, 197.0F, bounds);
    this.panel = panel;
  }
  
  @Override
  public final void update()
  {
    panel.selectedGun += 1;
    // The index is raised first, and the click plays only if the result is still below 4, so a
    // press at entry 3 is silent. Math.min then brings it back to 3 before the arrows, stats and
    // visible button are refreshed.
    boolean playSound = panel.selectedGun < 4;
    if (playSound)
    {
      GameActivity.playSound(SoundEffect.ButtonClick);
    }
    panel.selectedGun = Math.min(3, panel.selectedGun);
    panel.updateArrowImages(panel.selectedGun);
    panel.gun = GunManager.instance.getGun(panel.selectedGun);
    panel.loadGunData();
    panel.selectGunButton(panel.selectedGun);
  }
}
