/*
 * Creates direct byte buffers in the platform's native byte order and views them as float or short
 * buffers, the form GL vertex and texture arrays take.
 */
package com.app.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class BufferUtil {
	public static ByteBuffer allocateBuffer(int size) {
		ByteBuffer vbb = ByteBuffer.allocateDirect(size);
		vbb.order(ByteOrder.nativeOrder());
		return vbb;
	}

	public static FloatBuffer toFloatBuffer(ByteBuffer buffer) {
		// Sets native order on the passed buffer itself before taking the view, because a view
		// keeps the order in effect when it is made.
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asFloatBuffer();
	}

	public static ShortBuffer toShortBuffer(ByteBuffer buffer) {
		buffer.order(ByteOrder.nativeOrder());
		return buffer.asShortBuffer();
	}

	/**
	 * A direct, native-order copy of the bytes, at position 0.
	 */
	public static ByteBuffer toByteBuffer(byte[] bytes) {
		ByteBuffer buffer = allocateBuffer(bytes.length);
		buffer.put(bytes);
		buffer.position(0);
		return buffer;
	}
}
