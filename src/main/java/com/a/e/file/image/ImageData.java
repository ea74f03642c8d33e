/*
 * Carries raw image bytes together with the width and height in pixels.
 */
package com.a.e.file.image;

public final class ImageData {
    public byte data[];
    public int width;
    public int height;
}
