package com.a.d.sprite;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

import com.a.d.math.RangeUtil;
import com.app.texture.FrameConfig;
import com.app.texture.TextureManager;

/**
 * A {@link QuadSprite} that shows only the part of its frame lying inside a
 * window (offset and frame size, in frame pixels), clipping its vertices and
 * texture coordinates to that part.<br>
 * <br>
 * See {@link FrameConfig}.
 */
public final class AnchoredSprite extends QuadSprite
{
  public  boolean windowVisible = true;

  protected float frameWidth;
  protected float frameHeight;
  protected float windowX;
  protected float windowY;
  /**
   * Only -1, 0, 1 and 2 are laid out. OUT_LEFT hides the sprite in setFrameSize instead.
   */
  protected int   horizontalAlign = RangeUtil.INSIDE; // RangeUtil relation of the window to the frame, X-axis
  protected int   verticalAlign   = RangeUtil.INSIDE; // RangeUtil relation of the window to the frame, Y-axis
  protected FrameConfig config = null;
  protected boolean texCoordsDirty = true;

  private void layoutX() {
    // This converts frame pixels to screen units. For example, width 100 and frameWidth 50 give 2.
    float scaleX = (width / frameWidth);
    switch (horizontalAlign) {
      // The window starts left of the frame, so the visible part sits at the right end. For
      // example, windowX -10, frameWidth 50 and width 100 give x from 20 to 100.
      case -1: {
        float w = (scaleX * (windowX + frameWidth));
        setVertexX((width - w), width);
        break;
      }
      case 0:
        setVertexX(0.0f, width);
        break;
      // The window runs past the frame's right edge, so the quad ends where the frame does.
      case 1:
        setVertexX(0.0f, scaleX * (config.frameWidth - windowX));
        break;
      // The window covers the whole frame, so the quad spans the full frame shifted by -windowX.
      case 2:
        setVertexX(-windowX * scaleX, scaleX * (-windowX + config.frameWidth));
        break;
    }
  }
  private void layoutY() {
    float scaleY = (height / frameHeight);
    switch (verticalAlign) {
      case -1: {
        float h = (scaleY * (windowY + frameHeight));
        setVertexY(-(height - h), -height);
        break;
      }
      case 0:
        setVertexY(0.0f, -height);
        break;
      case 1:
        setVertexY(0.0f, -(scaleY * (config.frameHeight - windowY)));
        break;
      case 2:
        setVertexY(-(-windowY * scaleY), -(scaleY * (-windowY + config.frameHeight)));
        break;
    }
  }

  public AnchoredSprite(final FrameConfig config) {
    // super(config) calls this class's setSize before the field initializers run. windowVisible is
    // still false then, so layout is skipped, and config is only assigned afterwards.
    super(config);
    this.config = config;
  }

  @Override
  public final void applyUpdate() {
    super.applyUpdate();
    // The flag is cleared after the upload, so coordinates are re-uploaded only after setFrameSize
    // changes them.
    if (texCoordsDirty) {
      texCoordFloats.put(texCoords);
      ((Buffer)texCoordFloats).position(0);
      texCoordsDirty = false;
    }
  }

  @Override
  public final void draw(final GL10 gl, final TextureManager textureManager) {
    // visible tracks the on-screen size and windowVisible tracks the frame window. Both must hold
    // for the sprite to draw.
    if (visible && windowVisible) super.draw(gl, textureManager);
  }

  /**
   * Sets the sprite's on-screen width and height and lays out the visible
   * part of the frame within them. A zero width or height hides the sprite.
   *
   * <br><br>The sprite is then marked as dirty.
   */
  @Override
  public final void setSize(final float pw, final float ph) {
    width  = pw;
    height = ph;
    if (width == 0.0f || height == 0.0f) {
      visible = false;
      return;
    }
    visible = true;
    // Layout is deferred while the window is hidden. setFrameSize lays the sprite out again when
    // it becomes visible.
    if (!windowVisible) return;
    layoutX();
    layoutY();
    dirty = true;
  }

  /**
   * Sets the size of the window into the frame, in frame pixels, and
   * recomputes the texture coordinates of the part that overlaps the frame.
   * A zero size, or a window outside the frame, hides the sprite.
   *
   * @param w window width along the X-axis
   * @param h window height along the Y-axis
   */
  public final void setFrameSize(final float w, final float h) {
    frameWidth  = w;
    frameHeight = h;
    if (w == 0 || h == 0) {
      windowVisible = false;
      return;
    }
    // A hidden window skipped the layout in setSize, so it is laid out again now.
    boolean wasHidden = !windowVisible;
    windowVisible = true;
    // The old alignments are kept so an unchanged INSIDE layout can be skipped.
    int nextAlignX = horizontalAlign;
    int nextAlignY = verticalAlign;
    // The window [windowX, windowX + w] is compared with the frame [0, config.frameWidth].
    horizontalAlign = RangeUtil.intervalRelation(windowX, windowX + w, 0.0f, config.frameWidth);
    if (horizontalAlign == RangeUtil.OUT_LEFT) windowVisible = false;
    else {
      verticalAlign = RangeUtil.intervalRelation(windowY, windowY + h, 0.0f, config.frameHeight);
      if (verticalAlign == RangeUtil.OUT_LEFT) windowVisible = false;
      else {
        switch (horizontalAlign) {
          case RangeUtil.INTERSECT_OUT:
            setTexCoordX(config.minU, u(windowX + w));
            break;
          case RangeUtil.INSIDE:
            setTexCoordX(u(windowX), u(windowX + w));
            break;
          case RangeUtil.INTERSECT_IN:
            setTexCoordX(u(windowX), config.maxU);
            break;
          case RangeUtil.OUT_RIGHT:
            setTexCoordX(config.minU, config.maxU);
            break;
        }
        switch (verticalAlign) {
          case RangeUtil.INTERSECT_OUT:
            setTexCoordY(config.minV, v(windowY + h));
            break;
          case RangeUtil.INSIDE:
            setTexCoordY(v(windowY), v(windowY + h));
            break;
          case RangeUtil.INTERSECT_IN:
            setTexCoordY(v(windowY), config.maxV);
            break;
          case RangeUtil.OUT_RIGHT:
            setTexCoordY(config.minV, config.maxV);
            break;
        }
        texCoordsDirty = true;
        if (width == 0.0f || height == 0.0f) visible = false;
        else {
          visible = true;
          // INSIDE layout depends only on the size, so it is redone only if the window was hidden,
          // or the alignment changed or is anything else.
          if (wasHidden || horizontalAlign != nextAlignX || horizontalAlign != RangeUtil.INSIDE) layoutX();
          if (wasHidden || verticalAlign   != nextAlignY || verticalAlign   != RangeUtil.INSIDE) layoutY();
          dirty = true;
        }
      }
    }
  }

  /** Texture coordinate of a pixel column or row of the frame, inside its place in the atlas. */
  private float u(final float px) { return config.minU + config.invFrameWidth * px * (config.maxU - config.minU); }
  private float v(final float px) { return config.minV + config.invFrameHeight * px * (config.maxV - config.minV); }
}
