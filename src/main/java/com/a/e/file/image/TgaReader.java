/*
 * Decodes an uncompressed or run-length-encoded TGA image into a TgaImage and reports the outcome
 * in its error field rather than by throwing. read parses the 18-byte header and rejects
 * color-mapped and unsupported types. It then sizes the pixel array, fills it with
 * readUncompressed or readRle, and flips the rows when the header asks for it.
 */
package com.a.e.file.image;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class TgaReader {

    public static TgaImage read(InputStream is) {
        TgaImage tgaImg = new TgaImage();
        try {
            DataInputStream fr = null;

            try {
                fr = new DataInputStream(new BufferedInputStream(is));
            } catch (Exception e) {
                tgaImg.error = TgaError.TGA_ERROR_FILE_OPEN;
                return tgaImg;
            }

            try {
                fr.read();     // idlength
                fr.read();    // colormaptype
                tgaImg.imageType = (byte) fr.read();// imagetype
                fr.read();                                // colormapstart
                fr.read();                                // colormapstart
                fr.read();                               // colormaplenght
                fr.read();                               // colormaplenght
                fr.read();                                // colormapdepth
                fr.read();                                // x_origin
                fr.read();                                // x_origin
                fr.read();                                // y_origin
                fr.read();                                // y_origin

                // Little-endian 16-bit values: the bytes 0x20 then 0x03 give 0x20 | 0x300 = 800.
                tgaImg.width = (fr.read() & 0xff) | ((fr.read() & 0xff) << 8);
                tgaImg.height = (fr.read() & 0xff) | ((fr.read() & 0xff) << 8);
                tgaImg.bitsPerPixel = fr.read() & 0xff;
                int descriptor = fr.read();
                tgaImg.flipped = 0;

                // Descriptor bit 5 marks images stored with the top row first; these are flipped
                // so each returned image has its bottom row first, like files without the bit.
                if ((descriptor & 0x20) != 0) {
                    tgaImg.flipped = 1;
                }

            } catch (Exception e) {
                tgaImg.error = TgaError.TGA_ERROR_READING_FILE;
                try {
                    fr.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return tgaImg;
            }
            // Type 1 is color-mapped. Of the other types, only 2 (true color), 3 (grayscale) and
            // 10 (run-length true color) are decoded; any other type, such as 9 or 11, is reported
            // as compressed.
            if (tgaImg.imageType == 1) {
                tgaImg.error = TgaError.TGA_ERROR_INDEXED_COLOR;
                fr.close();
            } else if ((tgaImg.imageType !=  2) && (tgaImg.imageType !=  3) && (tgaImg.imageType != 10)) {
                tgaImg.error = TgaError.TGA_ERROR_COMPRESSED_FILE;
                fr.close();
            } else {
                // The byte count per pixel comes from integer division of the depth: a 24-bit
                // image of 4 by 2 pixels needs 3 * 8 = 24 bytes.
                tgaImg.pixels = new byte[(tgaImg.bitsPerPixel / 8) * (tgaImg.height * tgaImg.width)];
                try {
                    if (tgaImg.imageType == 10) {
                        readRle(fr, tgaImg);
                    } else {
                        readUncompressed(fr, tgaImg);
                    }
                } catch (Exception e) {
                    tgaImg.error = TgaError.TGA_ERROR_READING_FILE;
                    fr.close();
                    return tgaImg;
                }
                fr.close();
                tgaImg.error = TgaError.TGA_OK;
                if (tgaImg.flipped != 0) {
                    flipVertically(tgaImg);
                    if (tgaImg.flipped != 0) {
                        tgaImg.error = TgaError.TGA_ERROR_MEMORY;
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return tgaImg;
    }

    /**
     * Swaps row r with row height-1-r through a one-row buffer; for a height of 5, rows 0 and 4,
     * then 1 and 3, trade places while row 2 stays put. Here imageSize is the byte count of one
     * row.
     */
    private static void flipVertically(TgaImage tgaImg) {
        int bytesPerPixel = tgaImg.bitsPerPixel / 8;
        int imageSize = bytesPerPixel * tgaImg.width;
        byte temp[] = new byte[imageSize];

        for (int row = 0; row < tgaImg.height / 2; row++) {
            copyBytes(temp, 0, tgaImg.pixels, row * imageSize, imageSize);
            copyBytes(tgaImg.pixels, row * imageSize,
                    tgaImg.pixels, (tgaImg.height - (row + 1)) * imageSize,
                    imageSize);
            copyBytes(tgaImg.pixels, (tgaImg.height - (row + 1)) * imageSize, temp, 0, imageSize);
        }
        // Clearing the flag tells read that the flip has finished.
        tgaImg.flipped = 0;
    }

    private static void readUncompressed(DataInputStream fr, TgaImage tgaImg) throws IOException {
        int bytesPerPixel = tgaImg.bitsPerPixel / 8;
        int imageSize = bytesPerPixel * tgaImg.height * tgaImg.width;
        // readFully throws on a short stream, and read reports that as a reading error.
        fr.readFully(tgaImg.pixels, 0, imageSize);
        if (bytesPerPixel >= 3) { // swap BGR to RGB
            // Only bytes 0 and 2 of each pixel trade places, so a 32-bit pixel keeps its alpha in
            // byte 3.
            for (int i = 0; i < imageSize; i += bytesPerPixel) {
                byte temp = tgaImg.pixels[i];
                tgaImg.pixels[i] = tgaImg.pixels[i + 2];
                tgaImg.pixels[i + 2] = temp;
            }
        }
    }

    private static void copyBytes(byte[] dst, int dstPos, byte[] src, int srcPos, int numBytes) {
        System.arraycopy(src, srcPos, dst, dstPos, numBytes);
    }

    /**
     * Decodes packets whose header byte holds a count n in its low seven bits. A run packet gives
     * one pixel repeated n+1 times, and a raw packet gives n+1 pixels, each read separately.
     * Header 0x83 yields four copies of one pixel, while 0x02 yields three distinct pixels.
     */
    private static void readRle(DataInputStream fr, TgaImage tgaImg) throws IOException {
        int bytesPerPixel = tgaImg.bitsPerPixel / 8;
        int totalPixels = tgaImg.height * tgaImg.width;
        boolean isRle = false;
        int timesToRepeat = 0;
        byte[] pixel = new byte[4];

        int i = 0, curPixelIndex = 0;
        while (i < totalPixels) {
            boolean isRepeat = false;

            if (timesToRepeat != 0) {
                --timesToRepeat;
                // Within a run the previous pixel bytes are reused; within a raw packet isRle is
                // false, so a fresh pixel is read.
                isRepeat = isRle;
            } else {
                int x = fr.read();
                // Running out of packets ends decoding without an error and leaves the remaining
                // pixels zero.
                if (x == -1) {     // reached EOF
                    break;
                }
                // high bit marks a run-length packet, the low bits hold the remaining count
                isRle = ((x & 0x80) != 0);
                if (isRle) {
                    timesToRepeat = x - 128;
                } else {
                    timesToRepeat = x;
                }
            }
            if (!isRepeat) {
                // A stream that ends inside a pixel is a read error.
                fr.readFully(pixel, 0, bytesPerPixel);
                if (bytesPerPixel >= 3) { // swap BGR to RGB
                    byte r = pixel[0];
                    pixel[0] = pixel[2];
                    pixel[2] = r;
                }
            }
            copyBytes(tgaImg.pixels, curPixelIndex, pixel, 0, bytesPerPixel);
            curPixelIndex += bytesPerPixel;
            ++i;
        }
    }
}
