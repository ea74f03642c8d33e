/*
 * Lists the outcomes TgaReader records on a TgaImage, from success to each failure.
 */
package com.a.e.file.image;

public enum TgaError {
    TGA_OK,
    TGA_ERROR_FILE_OPEN,
    TGA_ERROR_READING_FILE,
    TGA_ERROR_INDEXED_COLOR,
    TGA_ERROR_MEMORY,
    TGA_ERROR_COMPRESSED_FILE,
}
