/*
 * Draws a single textured quad whose vertices, texture coordinates and indices live in direct byte
 * buffers, each wrapped in a float or short buffer view. Both constructors allocate single-quad
 * buffers and write the two-triangle indices. The config constructor then takes the frame's
 * texture and size, uploads the frame's texture coordinates, sizes the quad and centers its
 * origin. The plain constructor uploads the default 0-to-1 coordinates instead. Before each draw,
 * applyUpdate copies the vertex array into its buffer whenever the sprite is marked dirty.
 */
package com.a.d.sprite;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import com.app.buffer.BufferUtil;
import com.app.texture.FrameConfig;

/**
 * A concrete implementation of {@link MeshSprite} which
 * turns any given texture into a quad.<br>
 * <br>
 * See {@link FrameConfig}.
 */
public class QuadSprite extends MeshSprite
{
  protected ShortBuffer indexBuffer      = null;
  protected FloatBuffer spareBuffer      = null;
  protected FloatBuffer texCoordFloats  = null;
  protected FloatBuffer vertexFloats    = null;
  protected FloatBuffer tempBuffer       = null;

  public QuadSprite(final FrameConfig config) {
    allocateSmallBuffers();
    vertexFloats        = BufferUtil.toFloatBuffer(vertexBuffer);
    texCoordFloats      = BufferUtil.toFloatBuffer(texCoordBuffer);
    indexBuffer          = BufferUtil.toShortBuffer(indexBytes);
    indexBuffer.put(defaultIndices);
    ((Buffer)indexBuffer).position(0);
    applyConfig(config);
    texCoordFloats.put(texCoords);
    ((Buffer)texCoordFloats).position(0);
    setSize(config.frameWidth, config.frameHeight);
    // Centering comes after setSize because the offset is computed from the width and height.
    centerOrigin();
  }
  public QuadSprite() {
    allocateSmallBuffers();
    vertexFloats        = BufferUtil.toFloatBuffer(vertexBuffer);
    texCoordFloats      = BufferUtil.toFloatBuffer(texCoordBuffer);
    indexBuffer          = BufferUtil.toShortBuffer(indexBytes);
    indexBuffer.put(defaultIndices);
    ((Buffer)indexBuffer).position(0);
    texCoordFloats.put(defaultTexCoords);
    ((Buffer)texCoordFloats).position(0);
  }

  @Override
  public void applyUpdate() {
    super.applyUpdate();
    if (dirty) {
      vertexFloats.put(vertices);
      ((Buffer)vertexFloats).position(0);
    }
  }
}
