/*
 * Assembles little-endian ints byte by byte from a stream and throws EOFException if the stream
 * ends early.
 */
package com.app.scene.io;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the binary fields of the engine's image and scene files, little-endian.
 */
public final class BinaryReader {
	public static int readInt(InputStream is) throws IOException {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int b = is.read();
			if (b < 0) throw new EOFException();
			// Byte i fills bits 8i to 8i+7: bytes 01 02 00 00 give 513.
			value |= b << (8 * i);
		}
		return value;
	}
}
