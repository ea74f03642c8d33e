/*
 * Converts bytes to and from Base64 text with Android's NO_WRAP flag, so the encoded text never
 * contains a line break.
 */
package com.lorvalin.ads;

import android.util.Base64;

/**
 * Base64 without line breaks, for the banner cache's file names.
 */
final class Encoder {
    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
