/*
 * Buy button of the level select panel. It unlocks or upgrades the browsed gun using the screen's
 * score value, or shows an ad when that value is not enough, and then reloads the panel's cached
 * stats.
 */
package com.lorvalin.banvit.menu;

import com.a.d.sprite.QuadSprite;
import com.dalravik.SoundEffect;
import com.lorvalin.ads.AdsHelper;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;
import com.lorvalin.banvit.gun.GunManager;

final class PlayActionButton
  extends TouchableSprite
{
  final LevelSelectPanel panel;
  
  PlayActionButton(LevelSelectPanel panel, QuadSprite image, QuadSprite hoverImage)
  {
    super(image, hoverImage, 528.0F, 310.0F, null);
    this.panel = panel;
  }
  
  @Override
  public final void update()
  {
    if (panel.gun.isLocked()) {
      // After unlockGun, saveSelectedGun stores the entry only if panel.gun no longer reports
      // itself as locked.
      if (panel.gun.canUnlock(panel.gameScreen.getScoreValue()))
      {
        GameActivity.playSound(SoundEffect.ButtonClick);
        GunManager.instance.unlockGun(panel.selectedGun, panel.gameScreen.getScoreValue(), panel.gameScreen.getContext());
        panel.saveSelectedGun();
      }
      else
      {
        GameActivity.playSound(SoundEffect.ButtonClick);
        AdsHelper.show();
      }
    }
    else if (panel.gun.canUpgrade(panel.gameScreen.getScoreValue()))
    {
      GameActivity.playSound(SoundEffect.ButtonClick);
      GunManager.instance.upgradeGun(panel.selectedGun, panel.gameScreen.getScoreValue(), panel.gameScreen.getContext());
      panel.saveSelectedGun();
    }
    else if ((panel.gun.getLevel() < panel.gun.getMaxLevel()) || ((panel.gun.getLevel() >= panel.gun.getMaxLevel()) && (panel.gun.getTier() == 3)))
    {
      GameActivity.playSound(SoundEffect.ButtonClick);
      AdsHelper.show();
    }
    // Runs in every branch, so the prices and stats shown follow any change made by unlockGun or
    // upgradeGun.
    panel.loadGunData();
  }
}
