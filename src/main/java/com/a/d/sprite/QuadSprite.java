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
  protected FloatBuffer texCoordBuffer2  = null;
  protected FloatBuffer vertexBuffer2    = null;
  protected FloatBuffer tempBuffer       = null;

  public QuadSprite(final FrameConfig config) {
    allocateSmallBuffers();
    // Writes go through these typed buffers, while draw() hands the underlying byte buffers to GL.
    vertexBuffer2        = BufferUtil.toFloatBuffer(vertexBuffer);
    texCoordBuffer2      = BufferUtil.toFloatBuffer(texCoordBuffer);
    indexBuffer          = BufferUtil.toShortBuffer(indexBytes);
    // The position is reset after each put so GL reads from the start.
    indexBuffer.put(defaultIndices);
    ((Buffer)indexBuffer).position(0);
    applyConfig(config);
    // Texture coordinates are written once, here. applyUpdate re-uploads only vertices.
    texCoordBuffer2.put(texCoords);
    ((Buffer)texCoordBuffer2).position(0);
    setSize(config.frameWidth, config.frameHeight);
    centerOrigin();
  }
  public QuadSprite() {
    allocateSmallBuffers();
    vertexBuffer2        = BufferUtil.toFloatBuffer(vertexBuffer);
    texCoordBuffer2      = BufferUtil.toFloatBuffer(texCoordBuffer);
    indexBuffer          = BufferUtil.toShortBuffer(indexBytes);
    indexBuffer.put(defaultIndices);
    ((Buffer)indexBuffer).position(0);
    texCoordBuffer2.put(defaultTexCoords);
    ((Buffer)texCoordBuffer2).position(0);
  }

  @Override
  public void applyUpdate() {
    super.applyUpdate();
    if (dirty) {
      // Only vertices are re-uploaded. Texture coordinates keep what the constructor wrote.
      vertexBuffer2.put(vertices);
      ((Buffer)vertexBuffer2).position(0);
    }
  }
}
