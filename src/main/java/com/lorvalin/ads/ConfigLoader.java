/*
 * Downloads the adtoolcfg document and overwrites the file of that name in the app cache
 * directory; any failure is only printed and never reaches the caller.
 */
package com.lorvalin.ads;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Refreshes the stored ad configuration (adtoolcfg) that AdManager.loadXml reads.
 */
final class ConfigLoader {
    static void loadConfig(Context context) {
        try {
            // The full body is fetched before the file is opened, so a failed request leaves the
            // previous file untouched.
            byte[] xml = AdSettings.request("adtoolcfg", null);
            FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "adtoolcfg"));
            out.write(xml);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
