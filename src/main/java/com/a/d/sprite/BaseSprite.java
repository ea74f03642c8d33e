package com.a.d.sprite;

/**
 * Position, offset, size and transform state shared by all sprites.
 */
public abstract class BaseSprite
{
  public float posX = 0.0f;
  public float posY = 0.0f;
  public float posZ = 0.0f;

  protected float offsetX = 0.0f;
  protected float offsetY = 0.0f;

  protected float width  = 0.0f;
  protected float height = 0.0f;

  /**
   * Scale 1 and rotation 0 are identity values that draw() skips. With alpha 1, draw() skips
   * colour modulation.
   */
  public float scale    = 1.0f;
  public float rotation = 0.0f;
  public float alpha    = 1.0f;

  public final void setPosition(final float x, final float y) { posX = x; posY = y; }
}
