/*
 * Loads banner HTML off the UI thread for an AdWebView. It prefers a copy cached under the app
 * cache directory and falls back to AdSettings.fetchBannerHtml, whose result is then cached. Cache
 * files sit in a gcfg subdirectory and are named from the encoded cache name and the encoded hour
 * stamp at writing, so a cached banner is reused only within the same clock hour. onPostExecute
 * fills in the gensub placeholder and passes the HTML to the view.
 */
package com.lorvalin.ads;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BannerConfigTask extends AsyncTask {

    public BannerConfigTask(Context context, AdWebView adView) {
        this.adView = adView;
        this.context = context;
        // cacheRoot is static, so each new task with a context replaces it for all tasks; a null
        // context keeps the previous root.
        if (context != null) {
            cacheRoot = context.getCacheDir();
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String html = readCache(cacheName);
        if (html == null || html.length() <= 0) {
            html = fetchConfig();
        }
        return html;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String html = (String) obj;
        super.onPostExecute(html);
        if (html != null && html.length() > 0 && adView != null) {
            try {
                // A literal gensub=gvn is replaced with the current AdSettings.gensub value, so if
                // that value is 42 the HTML ends up with gensub=42.
                if (html.contains("gensub=gvn")) {
                    html = html.replace("gensub=gvn", "gensub="
                            + AdSettings.gensub);
                }
            } catch (Exception e) {
            }
            adView.loadHtml(html);
        }
    }

    @Override
    public final void onCancelled() {
        cancel(true);
    }

    /**
     * Returns null when the fetch throws or yields empty content. A failed cache write is only
     * logged, and the fetched HTML is still returned.
     */
    private String fetchConfig() {
        try {
            String bannerContent = AdSettings.fetchBannerHtml();
            if (bannerContent != null && bannerContent.length() > 0) {
                try {
                    writeCache(bannerContent, cacheName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bannerContent;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String readCache(String name) {
        File root = cacheRoot;
        boolean accessible;
        if (root == null || !root.exists() || !root.canRead()) {
            accessible = false;
        } else {
            accessible = true;
        }
        if (!accessible)
            return null;
        File dir = cacheDir();
        if (dir == null)
            return null;
        File files[] = dir.listFiles();
        if (files == null)
            return null;
        for (int i = 0; i < files.length; ++i) {
            File file = files[i];
            String fileName = file.getName();
            String parts[] = fileName.split("_");
            if (parts != null && parts.length >= 2) {
                try {
                    if (name.equalsIgnoreCase(new String(Encoder
                            .decode(parts[0])))) {
                        // The decoded stamp must start with the current yyyyMMddHH. A file written
                        // at 14:05 is read back until 14:59, and from 15:00 it is deleted as stale
                        // so a fresh fetch happens.
                        if ((new String(Encoder.decode(parts[1])))
                                .startsWith((new SimpleDateFormat("yyyyMMddHH"))
                                        .format(new Date()))) {
                            StringBuffer contents;
                            try {
                                contents = new StringBuffer();
                                BufferedReader reader = new BufferedReader(
                                        new FileReader(file));

                                // Reads in 1024-char chunks with the platform default charset and
                                // returns the whole text of the first matching file.
                                char chunk[] = new char[1024];
                                while (true) {
                                    int bytesread = reader
                                            .read(chunk);
                                    if (bytesread == -1)
                                        break;
                                    String readString = String
                                            .valueOf(chunk, 0,
                                                    bytesread);
                                    contents.append(readString);
                                }
                                reader.close();
                                return contents.toString();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                file.delete();
                            }
                        } else {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    // A file whose name fails to decode, or whose read fails, is logged and
                    // deleted.
                    e.printStackTrace();
                    file.delete();
                }
            }
        }

        return null;
    }

    private static boolean writeCache(String content, String name) {

        File root = cacheRoot;
        boolean writeable;
        if (root == null || !root.exists() || !root.canWrite()) {
            writeable = false;
        } else {
            writeable = true;
        }
        if (!writeable)
            return false;
        File dir = cacheDir();
        if (dir == null) {
            return false;
        }

        // Both name parts are encoded so that readCache can split on the underscore and decode
        // them back for comparison.
        String nameEncode = Encoder.encode(name.getBytes());

        String datestr = (new SimpleDateFormat("yyyyMMddHH"))
                .format(new Date());
        String dateEncode = Encoder.encode(datestr.getBytes());

        File file = new File(dir, nameEncode + "_" + dateEncode);
        // A second write within the same hour replaces the earlier file; files from older hours
        // are removed only by readCache.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream output = new FileOutputStream(file);
            byte bytes[] = content.getBytes();

            output.write(bytes);
            output.flush();
            output.close();
            System.out.println("AdTool-B: Save local file completed");
        } catch (Exception e) {
            // On any write failure the partial file is removed and false is returned, a result
            // fetchConfig ignores.
            e.printStackTrace();
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * Creates the gcfg subdirectory on first use, and returns null only when no cache root is
     * known.
     */
    private static File cacheDir() {
        if (cacheRoot == null)
            return null;
        File dir = new File(cacheRoot, "gcfg");
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    private AdWebView adView;
    private Context context;
    private String cacheName = "bannercfg";
    private static File cacheRoot;
}
