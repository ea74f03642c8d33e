/*
 * Reads a simple binary image container in this order: a 12-byte signature, width, height, a
 * length-prefixed block that is discarded, then length-prefixed pixel bytes. Integers come through
 * BinaryReader on the raw stream, while byte blocks come through a DataInputStream wrapping that
 * same stream.
 */
package com.a.e.file.image;

import com.app.scene.io.BinaryReader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class HeaderReader {

    public static ImageData read(InputStream is) {
        // 12-byte signature, skipped
        byte[] magic = new byte[12];
        ImageData imageData = null;
        try {
            DataInputStream in = new DataInputStream(is);
            in.readFully(magic, 0, 12);
            int width = BinaryReader.readInt(is);
            int height = BinaryReader.readInt(is);

            int skip = BinaryReader.readInt(is);
            byte skipped[] = new byte[skip];
            in.readFully(skipped, 0, skipped.length);

            imageData = new ImageData();
            imageData.width = width;
            imageData.height = height;

            int bytesData = BinaryReader.readInt(is);
            imageData.data = new byte[bytesData * 1];
            in.readFully(imageData.data, 0, imageData.data.length);
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // A failure before the object is built returns null, and a failure at the data length
        // leaves data null. A failure later returns a partly filled array.
        return imageData;
    }
}
