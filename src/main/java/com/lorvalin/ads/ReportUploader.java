/*
 * Builds one form body from the package name, the stored cpid and gensub and the cp_commit flag,
 * and POSTs it to the upload endpoint; errors are printed and never reach the caller.
 */
package com.lorvalin.ads;

import android.content.Context;

/**
 * Uploads this install's report state (app, cpid, gensub, whether the report was taken).
 */
final class ReportUploader {
    static void upload(Context context, ScorePreferences prefs) {
        // A missing cpid or gensub becomes an empty value; cp_commit is concatenated as the text
        // true or false.
        String form = "app=" + context.getPackageName() + "&cpid=" + prefs.getString("cpid", "")
                + "&gensub=" + prefs.getString("gensub", "") + "&cp_commit=" + prefs.getBoolean("cp_commit");
        try {
            AdSettings.request("upload", form.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
