package com.a.d.sprite;

import com.app.buffer.BufferUtil;
import com.app.texture.FrameConfig;

/**
 * A {@link DrawableSprite} built from a single quad, with helpers to set
 * its vertices and texture coordinates and to allocate its buffers.
 */
public abstract class MeshSprite extends DrawableSprite
{
  /**
   * Corner order is upper left, bottom left, bottom right, upper right. The vertex and texture
   * coordinate setters depend on it.
   */
  protected static float[] defaultTexCoords = new float[] {
    0.0f, 0.0f, // UPPER LEFT
    0.0f, 1.0f, // BOTTOM LEFT
    1.0f, 1.0f, // BOTTOM RIGHT
    1.0f, 0.0f  // UPPER RIGHT
  };

  /**
   * Two triangles share the diagonal from corner 1 to corner 3.
   */
  protected static short[] defaultIndices = new short[] {
    0, 1, 3,
    1, 2, 3
  };

  protected static float[] defaultColors = new float[] {
    1.0f, 1.0f, 1.0f, 1.0f,
    1.0f, 1.0f, 1.0f, 1.0f,
    1.0f, 1.0f, 1.0f, 1.0f,
    1.0f, 1.0f, 1.0f, 1.0f
  };

  public float[] vertices  = null;
  public float[] texCoords = null;

  protected float tileWidth  = 0.0f;
  protected float tileHeight = 0.0f;

  public MeshSprite() {
    // The array holds four corners: 12 floats of x, y, z and 8 floats of u, v. z is never written,
    // so it stays 0.
    vertices  = new float[12];
    texCoords = new float[8];
    indexCount = 6; //NOTE because there are 6 indices.
  }

  protected final void setTexCoordX(final float u1, final float u2) {
    texCoords[0] = texCoords[2] = u1;
    texCoords[4] = texCoords[6] = u2;
  }

  protected final void setTexCoordY(final float v1, final float v2) {
    texCoords[7] = texCoords[1] = v1;
    texCoords[5] = texCoords[3] = v2;
  }

  protected final void setVertexX(final float x1, final float x2) {
    vertices[0] = vertices[3] = x1;
    vertices[6] = vertices[9] = x2;
  }

  protected final void setVertexY(final float y1, final float y2) {
    vertices[4] = vertices[7]  = y2;
    vertices[1] = vertices[10] = y1;
  }

  /**
   * Sets the sprite's width and height.<br>
   * <br>
   * The sprite is then marked as dirty.
   */
  public void setSize(final float w, final float h) {
    // The quad hangs downward from the origin. For example, setSize(64, 32) gives x from 0 to 64
    // and y from 0 to -32.
    setVertexX(0.0f, width = w);
    setVertexY(0.0f, -(height = h));
    dirty = true;
  }

  public final float getWidth()  { return width;  }
  public final float getHeight() { return height; }

  /**
   * Takes the texture id, the vertex extent and the texture coordinate
   * range from the given frame.<br>
   * <br>
   * The sprite is then marked as dirty.
   */
  public final void applyConfig(final FrameConfig config) {
    textureId = config.index;
    tileWidth  = config.maxU;
    tileHeight = config.maxV;
    setVertexX(0.0f, width = config.frameWidth);
    setVertexY(0.0f, -(height = config.frameHeight));
    setTexCoordX(config.minU, tileWidth);
    setTexCoordY(config.minV, tileHeight);
    dirty = true;
  }

  /**
   * Flips the sprite horizontally.<br>
   * <br>
   * The sprite is then marked as dirty.
   */
  public final void flipX() {
    // Swaps the x of corners 0 and 3 and of corners 1 and 2. Texture coordinates are left
    // unchanged.
    float tmp = vertices[9];
    vertices[9] = vertices[0];
    vertices[0] = tmp;
    tmp = vertices[6];
    vertices[6] = vertices[3];
    vertices[3] = tmp;
    dirty = true;
  }

  /**
   * Sets the sprite's relative origin.
   */
  public void setOrigin(final float x, final float y) {
    // Fractions of the size, with y negated to match the downward extent. For example,
    // centerOrigin on 64x32 gives (-32, 16). Offsets are applied in draw(), so no dirty flag is
    // needed.
    offsetX = width * x;
    offsetY = -y * height;
  }

  /**
   * Equivalent to calling {@link #setOrigin(float, float)} with the
   * parameters (-0.5f, -0.5f).
   */
  public final void centerOrigin() { setOrigin(-0.5f, -0.5f); }

  /**
   * (Re)allocates direct buffers for the vertex data, texture coordinate
   * data and indices of a single quad.
   */
  public final void allocateSmallBuffers() {
    // Byte sizes are 8 floats times 4, 12 floats times 4 and 6 shorts times 2. The large buffers
    // are ten times these.
    texCoordBuffer = BufferUtil.allocateBuffer(32);
    vertexBuffer   = BufferUtil.allocateBuffer(48);
    indexBytes     = BufferUtil.allocateBuffer(12);
  }
  /**
   * (Re)allocates direct buffers for the vertex data, texture coordinate
   * data and indices of up to ten quads.
   */
  public final void allocateLargeBuffers() {
    texCoordBuffer = BufferUtil.allocateBuffer(320);
    vertexBuffer   = BufferUtil.allocateBuffer(480);
    indexBytes     = BufferUtil.allocateBuffer(120);
  }
}
