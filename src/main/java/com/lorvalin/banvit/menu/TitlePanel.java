/*
 * Overlay panel that draws a half-transparent shade and slides a title image down by 50 pixels per
 * frame from y -600 until it stops at 23. A release in a small box near the top right closes the
 * screen, switches to screen 1 and rewinds the slide for the next showing.
 */
package com.lorvalin.banvit.menu;

import com.app.render.GlCanvas;
import com.a.d.sprite.QuadSprite;
import com.dalravik.SoundEffect;
import com.lorvalin.banvit.GameActivity;
import com.lorvalin.banvit.GameScreen;

public final class TitlePanel
  extends Panel
{
  private QuadSprite titleImage;
  private QuadSprite shadeImage;
  private boolean slideDone;
  private int slideY;
  
  public TitlePanel(GameScreen gameScreen)
  {
    super(gameScreen, 0.0F, 0.0F);
    
    this.shadeImage = gameScreen.getSprite(62, false);
    this.shadeImage.alpha = 0.5F;
    this.titleImage = gameScreen.getSprite(179, false);
    this.slideDone = false;
    this.slideY = -600;
  }
  
  /**
   * The slide advances in draw rather than here, so its speed follows the draw rate.
   */
  @Override
  public final void update() {}
  
  @Override
  public final void draw(GlCanvas canvas)
  {
    super.draw(canvas);
    canvas.drawSprite(this.shadeImage, 0.0F, 0.0F);
    // From -600 the slide takes 13 frames: after 12 steps y is 0, and the 13th step gives 50,
    // which is clamped to 23.
    if (!this.slideDone) {
      this.slideY += 50;
    }
    if (slideY >= 23)
    {
      slideY = 23;
      slideDone = true;
    }
    canvas.drawSprite(this.titleImage, 65.0F, this.slideY);
  }
  
  public final void reset()
  {
    this.slideDone = false;
    this.slideY = -600;
  }
  
  @Override
  public final boolean release(float x, float y)
  {
    if ((x > 650.0F) && (x < 730.0F) && (y > 30.0F) && (y < 100.0F))
    {
      GameActivity.playSound(SoundEffect.ButtonClick);
      game.closeScreen();
      game.setScreen(1);
      // Rewinding here makes the title slide in again the next time the panel is drawn.
      reset();
    }
    else
    {
      return super.release(x, y);
    }
    return true;
  }
}
