/*
 * Supplies the engine with a viewport size, 800 by 480 by default, which getWidth and getHeight
 * return as floats.
 */
package com.lorvalin.banvit.scene;

import com.app.engine.Viewport;

public final class ViewportSize implements Viewport
{

   protected int width     = 800;
   protected int height    = 480;
   protected int rawWidth  = 800;
   protected int rawHeight = 480;

   @Override
   public final float getHeight()
   {
      return height;
   }

   @Override
   public final float getWidth()
   {
      return width;
   }

}
