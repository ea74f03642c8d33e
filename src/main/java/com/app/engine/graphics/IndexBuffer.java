/*
 * Collects triangle indices in a growable short array and gives GL a cached direct buffer of them,
 * rebuilt lazily after any write.
 */
package com.app.engine.graphics;

import com.app.buffer.BufferUtil;

import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * Triangle indices. rewind moves the write position back to the start; what was written stays
 * until it is written over.
 */
public final class IndexBuffer {
	private short[] indices = new short[0];
	private int position;
	int count;
	private ShortBuffer buffer;

	public void rewind() {
		position = 0;
	}

	public void addTriangle(int a, int b, int c) {
		// Grows by exactly one triangle each time, so n new triangles cost n copies; after rewind,
		// writes within the old length reuse the array.
		if (position + 3 > indices.length) indices = Arrays.copyOf(indices, position + 3);
		// The cast wraps indices above 32767 to negative shorts, but GL reads them as unsigned, so
		// 40000 stored as -25536 still draws vertex 40000.
		indices[position++] = (short) a;
		indices[position++] = (short) b;
		indices[position++] = (short) c;
		// count is the furthest position ever written: 4 triangles, then rewind and 1 triangle,
		// still leaves count at 12.
		count = Math.max(count, position);
		// Dropping the cache makes the next toBuffer pick up the new indices.
		buffer = null;
	}

	/**
	 * The indices as GL reads them, built again only after triangles were written.
	 */
	ShortBuffer toBuffer() {
		if (buffer == null) {
			// Two bytes per short index.
			buffer = BufferUtil.toShortBuffer(BufferUtil.allocateBuffer(count * 2));
			buffer.put(indices, 0, count).position(0);
		}
		return buffer;
	}
}
