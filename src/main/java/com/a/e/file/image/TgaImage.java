/*
 * Holds one image from TgaReader: header values, pixel bytes and the outcome code.
 */
package com.a.e.file.image;

public final class TgaImage {
    public int bitsPerPixel;
    public int width;
    public int height;
    public byte[] pixels;
    int flipped;
    public TgaError error;
    public int imageType;
}
