/*
 * Builds a strip of ten quads, each frameWidth wide and separated by the spacing, that can show a
 * different frame of a texture grid in each quad. The constructor writes the strip's vertices and
 * indices once. It computes a table of texture coordinates for every grid cell, stored as
 * native-order bytes, and caches that table on the FrameConfig so later sprites built from the
 * same config reuse it. loadFrames copies chosen cells into the texture buffer, limits drawing to
 * that many quads and reapplies the stored origin to the new width.
 */
package com.a.d.sprite;

import java.nio.Buffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import com.app.buffer.BufferUtil;
import com.app.texture.FrameConfig;

public final class GridSprite extends MeshSprite
{

  protected ShortBuffer indexBuffer  = null;
  protected FloatBuffer vertexFloats = null;

  public byte[] vertexData   = null;
  public int    segmentCount = 0;
  public int    frameIndex   = 0;

  public float frameWidth   = 0.0f;
  public float spacing      = 0.0f;
  protected float originX  = 0.0f; //ORIGIN
  protected float originY  = 0.0f;

  protected IndexHolder indexHolder = DefaultIndexHolder.INSTANCE;

  public GridSprite(final FrameConfig config, final float frameWidth, final float frameHeight, final float spacing) {
    segmentCount = 10;
    this.spacing = spacing;
    textureId = config.index;
    // The large buffers hold ten quads: 480 bytes of vertices, 320 of texture coordinates and 120
    // of indices.
    allocateLargeBuffers();
    vertexFloats = BufferUtil.toFloatBuffer(vertexBuffer);
    indexBuffer   = BufferUtil.toShortBuffer(indexBytes);

    width  = frameWidth;
    height = frameHeight;
    this.frameWidth = width;
    // Every quad shares the same vertical extent, so Y is set once and only X changes in the loop.
    setVertexY(0.0f, -height);

    // ten quads side by side, separated by the spacing
    short[] trisIndices = new short[6];
    ((Buffer)vertexFloats).position(0);
    float left = 0.0f;
    short baseIndex = 0;
    // Each pass writes one quad's four vertices and its six indices shifted by 4 per quad; with
    // frameWidth 10 and spacing 2, the third quad (i = 2) spans x 24 to 34 and uses indices 8, 9,
    // 11, 9, 10, 11.
    for (int i = 0; i < 10; i++) {
      float right = left + frameWidth;
      setVertexX(left, right);
      left = right + spacing;
      vertexFloats.put(vertices);
      for (int j = 0; j < 6; j++) trisIndices[j] = (short)
        (defaultIndices[j] + baseIndex);
      indexBuffer.put(trisIndices);
      baseIndex += 4;
    }
    ((Buffer)indexBuffer).position(0);
    ((Buffer)vertexFloats).position(0);

    if ((vertexData = config.data) == null) {
      // texture coordinates of every cell of the frame grid, row by row
      final int rows    = config.rows;
      final int columns = config.columns;
      float[] texMapping = new float[rows * columns * 8];
      // A cell's step is frame size over texture size divided by the grid count; for example,
      // frameHeight 64, textureHeight 256 and 4 rows give stepV 0.0625.
      float stepV = (float) config.frameHeight / config.textureHeight / rows;
      float stepU = (float) config.frameWidth / config.textureWidth / columns;
      float uStart = config.minU;
      float texStartY = config.minV;
      int index = 0;
      for (int row = 0; row < rows; row++) {
        float texStartX = uStart;
        float texEndY = texStartY + stepV;
        for (int column = 0; column < columns; column++) {
          // The eight floats per cell follow the quad's vertex order of upper left, bottom left,
          // bottom right and upper right, as setTexCoordX and setTexCoordY use.
          texMapping[index + 2] =
          texMapping[index] = texStartX;
          texMapping[index + 7] =
          texMapping[index + 1] = texStartY;
          texStartX += stepU;
          texMapping[index + 6] =
          texMapping[index + 4] = texStartX;
          texMapping[index + 5] =
          texMapping[index + 3] = texEndY;
          index += 8;
        }
        texStartY = texEndY;
      }
      // Each float becomes four bytes in native byte order, so loadFrames can copy a whole 32-byte
      // cell with one bulk put.
      int vertexLen = texMapping.length * 4;
      vertexData = new byte[vertexLen];
      int buffIdx = 0;
      int tmpFloat = 0;
      if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
        for (final float tex : texMapping) {
          tmpFloat = Float.floatToIntBits(tex);
          vertexData[buffIdx]     = (byte) (tmpFloat >> 24);
          vertexData[buffIdx + 1] = (byte) (tmpFloat >> 16);
          vertexData[buffIdx + 2] = (byte) (tmpFloat >> 8);
          vertexData[buffIdx + 3] = (byte) (tmpFloat);
          buffIdx += 4;
        }
      } else {
        for (final float tex : texMapping) {
          tmpFloat = Float.floatToIntBits(tex);
          vertexData[buffIdx+3] = (byte) (tmpFloat >> 24);
          vertexData[buffIdx+2] = (byte) (tmpFloat >> 16);
          vertexData[buffIdx+1] = (byte) (tmpFloat >> 8);
          vertexData[buffIdx] = (byte) (tmpFloat);
          buffIdx += 4;
        }
      }
      config.data = vertexData;
    }
    else vertexData = config.data;
  }

  /**
   * The origin is kept as well as the offset so that loadFrames can reapply it once the width
   * changes.
   */
  @Override
  public final void setOrigin(final float x, final float y) {
    originX = x;
    originY = y;
    offsetX = width * x;
    offsetY = -y * height;
    dirty   = true;
  }

  /**
   * Only the stored origin is cleared; offsetX and offsetY keep their values until the next
   * setOrigin or loadFrames.
   */
  public final void resetOffset() { originX = originY = 0.0f; }

  public final void loadFrames(final int[] frames, final int frameCount) {
    ((Buffer)texCoordBuffer).position(0);
    // Each cell is 32 bytes, so frame 3 starts at byte 96; the buffer holds ten cells, so
    // frameCount must not exceed ten.
    for (int i = 0; i < frameCount; i++)
      texCoordBuffer.put(vertexData, frames[i] * 32, 32);
    ((Buffer)texCoordBuffer).position(0);
    // The width covers frameCount quads and the gaps between them; three frames of width 10 with
    // spacing 2 give 34.
    width = (frameWidth + spacing) * frameCount - spacing;
    indexCount = frameCount * 6;
    setOrigin(originX, originY);
  }

}
