/*
 * Sends every ad-server request through request, which joins a path to the static server base,
 * sets five-second connect and read timeouts and returns the whole body as bytes. loadSettings
 * must run before anything reads gensub. It copies only cpid, gensub and report_type from the
 * settings reply into ScorePreferences, then refreshes the static gensub from there. sendReport
 * and fetchBannerHtml only need the call to succeed, and the settings and report methods turn an
 * IOException into false instead of throwing. Query values pass through enc, so a null country or
 * id is sent as an empty value.
 */
package com.lorvalin.ads;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The ad server's address and requests. The address is the setting "ads.server" (a system
 * property), by default the stand-in server on this machine.
 */
final class AdSettings {
    /**
     * Paths are appended with no separator, so the base must end in a slash; the base plus
     * "banner.html" gives the banner page's address.
     */
    static String server = System.getProperty("ads.server", "http://127.0.0.1:18765/");
    /** This game's id at the ad server, put into item links. */
    static String sourceId = "";
    /** The sub-channel the server assigns, put into banner links. */
    static String gensub = "";

    static String getAdPrefix() {
        return server;
    }

    static String fetchBannerHtml() throws IOException {
        return new String(request("banner.html", null), "UTF-8");
    }

    /**
     * Asks the server for this install's settings, lines of key=value, and keeps cpid, gensub
     * and report_type in the preferences.
     */
    static boolean loadSettings(Activity activity, ScorePreferences prefs, String country, String appId) {
        try {
            // Reads the reply as UTF-8 lines of key=value; a line with no '=' splits into one part
            // and is skipped.
            String body = new String(request("settings?country=" + enc(country) + "&app=" + enc(appId), null), "UTF-8");
            for (String line : body.split("\n")) {
                // The limit of 2 keeps any later '=' in the value, so "cpid=a=b" stores "a=b";
                // trim runs before the split, so surrounding spaces are dropped.
                String[] kv = line.trim().split("=", 2);
                // Other keys are ignored; a key that appears twice is stored twice, so its last
                // value wins.
                if (kv.length == 2 && (kv[0].equals("cpid") || kv[0].equals("gensub") || kv[0].equals("report_type"))) {
                    prefs.putString(kv[0], kv[1]);
                }
            }
            // Read back from the preferences, so a gensub kept from an earlier run stays when this
            // reply lacks one.
            gensub = prefs.getString("gensub", "");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The install report; true once the server has taken it.
     */
    static boolean sendReport(Activity activity, String cpid, String gensub, String country, String appId) {
        try {
            request("report?cpid=" + enc(cpid) + "&gensub=" + enc(gensub) + "&country=" + enc(country) + "&app=" + enc(appId), null);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * GET, or POST when a body is given; a status of 400 or more throws.
     */
    static byte[] request(String path, byte[] body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(server + path).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        // Setting doOutput makes HttpURLConnection send the body as a POST; without a body the
        // call stays a GET.
        if (body != null) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns no more bytes, so the full reply is
        // gathered before it is returned.
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }

    private static String enc(String value) throws IOException {
        // URL-encodes as UTF-8, so a space becomes '+' and reserved characters are escaped; null
        // is sent as an empty value.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
