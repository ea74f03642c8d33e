/*
 * Turns a FileHandle into an input stream according to its kind. Internal paths go through the
 * stored asset manager, External paths are resolved under external storage, and Absolute paths are
 * opened as given. A missing or unreadable file raises a runtime exception instead of a checked
 * one.
 */
package com.a.e.file;

import android.content.res.AssetManager;
import android.os.Environment;

import com.lorvalin.ads.AdsHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class FileOpener {

    /**
     * Internal reads and listings need this manager, so setAssets should run before them.
     */
    private AssetManager assets;

    public AssetManager getAssets() {
        return assets;
    }

    public InputStream open(FileHandle handle) {
        File file;
        if (handle.getType() == FileType.Internal) {
            try {
                return AdsHelper.openAsset(assets, handle.getPath());
            } catch (IOException ex) {
                throw new RuntimeException("Cann't read file " + handle.getPath() + "(" + handle.getType() + ")");
            }
        } else if (handle.getType() == FileType.External) {
            // External reads need the storage to be mounted, either writable or read-only;
            // otherwise the method returns null rather than throwing.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                StringBuilder builder = new StringBuilder();
                // For example, the path "saves/a.dat" becomes the external storage directory
                // followed by "/saves/a.dat".
                builder.append(Environment.getExternalStorageDirectory()).append("/").append(handle.getPath());

                file = new File(builder.toString());
            } else {
                return null;
            }
        } else if (handle.getType() == FileType.Absolute) {
            file = new File(handle.getPath());
        } else {
            file = null;
        }
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            throw new RuntimeException("Cann't find file " + handle.getPath() + "(" + handle.getType() + ")");
        }
    }

    public void setAssets(AssetManager assets) {
        this.assets = assets;
    }
}
