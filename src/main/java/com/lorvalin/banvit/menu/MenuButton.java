/*
 * Bottom-right button of the level select panel. It plays a click, closes the current screen,
 * selects the panel's saved gun, starts a level, and then calls AdsHelper.isReady.
 */
package com.lorvalin.banvit.menu;

import com.a.d.sprite.QuadSprite;
import com.dalravik.SoundEffect;
import com.lorvalin.ads.AdsHelper;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

final class MenuButton
  extends TouchableSprite
{
  final LevelSelectPanel panel;
  
  MenuButton(LevelSelectPanel panel, QuadSprite pressedImage, QuadSprite idleImage)
  {
    super(pressedImage, idleImage, 601.0F, 377.0F, null);
    this.panel = panel;
  }
  
  /**
   * Starts a level with savedGun, not selectedGun, so an unsaved browsed entry is never
   * played.
   */
  @Override
  public final void update()
  {
    GameActivity.playSound(SoundEffect.ButtonClick);
    this.panel.game.closeScreen();
    this.panel.game.selectGun(this.panel.savedGun);
    this.panel.game.startLevel();
    AdsHelper.isReady();
  }
}
