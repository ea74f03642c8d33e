/*
 * Draws a sprite's indexed, textured triangles with OpenGL ES. draw first calls applyUpdate so a
 * subclass can copy pending data into its buffers. It then binds the texture and moves to the
 * position, applies scale and rotation about Z only when they differ from 1 and 0, shifts by the
 * offset, and draws indexCount unsigned-short indices inside a pushed matrix.
 */
package com.a.d.sprite;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import com.app.texture.TextureManager;

/**
 * A {@link BaseSprite} that draws indexed, textured triangles with OpenGL ES.
 */
public abstract class DrawableSprite extends BaseSprite
{
  protected int textureId = 0;
  protected int indexCount = 0;

  protected ByteBuffer indexBytes   = null;
  protected ByteBuffer spareBytes   = null;
  protected ByteBuffer texCoordBuffer = null;
  protected ByteBuffer vertexBuffer   = null;

  protected boolean dirty   = true;
  public    boolean hidden  = false;
  public    boolean visible = true;

  protected void applyUpdate() { }

  public void draw(final GL10 gl, final TextureManager textureManager) {
    applyUpdate();

    // Any alpha other than 1 switches the blend function and tints all four color channels by
    // alpha; the color goes back to opaque white after drawing.
    boolean hasModulation = (alpha != 1.0f);

    if (hasModulation) {
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      gl.glColor4f(alpha, alpha, alpha, alpha);
    }

    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureManager.getTextureId(textureId));
    gl.glPushMatrix();
    gl.glTranslatef(posX, posY, posZ);

    if (scale    != 1.0f) gl.glScalef(scale, scale, scale);
    if (rotation != 0.0f) gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);

    // The offset comes after scale and rotation, so the sprite turns and scales about its origin;
    // centerOrigin's -0.5 gives an offset of -width/2 and +height/2, which centers the quad
    // spanning (0,0) to (width,-height).
    gl.glTranslatef(offsetX, offsetY, 0.0f);

    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
    gl.glVertexPointer(3,   GL10.GL_FLOAT, 0, vertexBuffer);
    gl.glDrawElements(GL10.GL_TRIANGLES, indexCount, GL10.GL_UNSIGNED_SHORT, indexBytes);

    gl.glPopMatrix();
    if (hasModulation) gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
  }
}
