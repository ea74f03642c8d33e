/*
 * Names a file by a path plus a storage kind and hands listing and opening to the shared opener on
 * Engine. Two handles are equal when both path and kind match, and the hash is built from the same
 * two fields so it stays consistent with equality.
 */
package com.a.e.file;

import com.app.engine.Engine;

import java.io.File;
import java.io.InputStream;

public final class FileHandle implements Cloneable {

    private String path;
    private FileType type = FileType.Internal;

    public FileHandle() {
    }

    public FileHandle(String path) {
        this(path, FileType.Internal);
    }

    private FileHandle(String path, FileType type) {
        this.path = path;
        this.type = type;
    }

    /**
     * Field-by-field clone; it cannot fail because the class implements Cloneable, so the catch
     * only satisfies the checked exception.
     */
    private FileHandle copy() {
        try {
            return (FileHandle) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    // text after the last dot of the path
    public String getExtension() {
        // Splits on literal dots: "img.v2.png" gives "png", and a path with no dot returns the
        // whole path.
        String temp[] = path.split("[.]");
        return temp[temp.length - 1];
    }

    public String getPath() {
        return path;
    }

    public FileType getType() {
        return type;
    }

    @Override
    public Object clone() {
        return copy();
    }

    public FileHandle[] list() {
        FileHandle handles[] = null;
        // Only Internal handles can be listed; other kinds, and any failure during listing, return
        // null.
        if (type == FileType.Internal) {
            try {
                String[] list = Engine.opener.getAssets().list(path);
                handles = new FileHandle[list.length];
                // Each child path joins the parent with the entry name, so "data" and "a.png" give
                // "data/a.png".
                for (int i = 0, n = handles.length; i < n; i++)
                    handles[i] = new FileHandle(new File(path, list[i]).getPath(), type);
            } catch (Exception ex) {
                ex.printStackTrace();
                handles = null;
            }
        }
        return handles;
    }

    public InputStream open() {
        return Engine.opener.open(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FileHandle that = (FileHandle) o;

        if (path != null ? !path.equals(that.path) : that.path != null) return false;
        return type == that.type;

    }

    @Override
    public int hashCode() {
        int result = 31 + (path != null ? path.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return path + "(" + type + ")";
    }
}
