/*
 * Stand-in for the asset decryption that AdsHelper.openAsset applies to every asset. The real key
 * and cipher are not part of this source, and the assets shipped here are plain placeholders, so
 * this returns the stream's bytes as they are.
 */
package com.lorvalin.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class StreamCrypto {
    static byte[] decrypt(InputStream in, String key) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
