/*
 * Bottom-left button of the level select panel. It plays a click, closes the current screen and
 * switches the game to screen 1.
 */
package com.lorvalin.banvit.menu;

import com.a.d.sprite.QuadSprite;
import com.dalravik.SoundEffect;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.TouchableSprite;

final class StartButton
  extends TouchableSprite
{
  final LevelSelectPanel panel;
  
  StartButton(LevelSelectPanel parent, QuadSprite idleImage, QuadSprite pressedImage)
  {
    super(idleImage, pressedImage, 15.0F, 377.0F, null);
    panel = parent;
  }
  
  @Override
  public final void update()
  {
    GameActivity.playSound(SoundEffect.ButtonClick);
    panel.game.closeScreen();
    panel.game.setScreen(1);
  }
}
