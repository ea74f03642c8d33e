/*
 * Shared state between AdBase on the UI thread and AdLoadTask on its background thread, plus
 * static helpers for the ad image cache, the cached or fetched XML configuration, and package
 * checks. ready and loading are volatile because one thread writes them and another reads them.
 * Every static file helper resolves paths under cacheRoot, which the constructor sets, so an
 * AdManager must exist before any of them is called.
 */
package com.lorvalin.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * What AdLoadTask found: the loaded ad pairs and the configuration's lists, with the image cache
 * and configuration files under the app's cache folder.
 */
final class AdManager {
    /** The app's cache folder; set by AdBase.initialize. */
    static File cacheRoot;

    final AdBase owner;
    WindowManager windowManager;
    int slotWidth;
    int slotHeight;
    final ArrayList<String> configUrls = new ArrayList<String>();
    final ArrayList<String> googlePackages = new ArrayList<String>();
    final ArrayList<String> shortcuts = new ArrayList<String>();
    final ArrayList<AdPair> adPairs = new ArrayList<AdPair>();
    final HashMap<String, String> otherLinks = new HashMap<String, String>();
    volatile boolean ready;
    volatile boolean loading;
    /**
     * Day and hour stamps that AdBase.prepareAd compares with its ddMMyyyy and ddMMyyyyHH formats.
     */
    String lastReadyDate;
    String lastAttemptStamp;
    String sourcePackage;

    AdManager(AdBase owner, Context context) {
        this.owner = owner;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        sourcePackage = context.getPackageName();
        // Overwrites the static root each time a manager is built.
        cacheRoot = context.getCacheDir();
    }

    private static File imageFile(String fileName, String subDir) {
        // The path is cacheRoot/adimg/subDir/fileName, so subDir d and pack.png give
        // adimg/d/pack.png.
        return new File(new File(cacheRoot, "adimg/" + subDir), fileName);
    }

    /**
     * A cached image, or null when it is not cached.
     */
    static InputStream openCached(String fileName, String subDir) {
        try {
            File file = imageFile(fileName, subDir);
            // The caller owns the returned stream and must close it.
            return file.exists() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            // Opening can still fail after exists returns true, for example when the file is
            // unreadable; that also gives null.
            return null;
        }
    }

    static boolean saveImage(Bitmap image, String fileName, String subDir) {
        File file = imageFile(fileName, subDir);
        // Creates adimg/subDir on the first save; if it cannot be created, opening the file below
        // throws and the method returns false.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Always written as PNG, whatever the source format, to match the .png names from
            // AdItem.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The configuration that ConfigLoader stored under this name, or null before it has.
     */
    static Document loadXml(String name) {
        File file = new File(cacheRoot, name);
        try {
            // A missing file returns null without parsing; malformed XML is logged and also gives
            // null.
            return file.exists() ? parse(new FileInputStream(file)) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The configuration straight from the ad server, or null when it cannot be had.
     */
    static Document loadFallbackXml() {
        try {
            // The response bytes are parsed in memory; any failure, in the request or in parsing,
            // gives null.
            return parse(new ByteArrayInputStream(AdSettings.request("adtoolcfg", null)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Document parse(InputStream in) throws Exception {
        try {
            // Closes the stream whether parsing succeeds or throws, so callers never close it
            // themselves.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    static boolean isInstalled(Context context, String pack) {
        try {
            // Flags 0 because only existence matters; the missing-package exception is the
            // not-installed answer.
            context.getPackageManager().getPackageInfo(pack, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Runs on the loading thread when AdLoadTask ends; the owner shows a popup that waited for it
     * on the UI thread.
     */
    static void finishLoad(AdManager manager) {
        // Cleared before the callback, and as a volatile write, so the UI thread sees loading as
        // false by the time the posted check runs.
        manager.loading = false;
        manager.owner.onLoaded();
    }
}
