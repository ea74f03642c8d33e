/*
 * Tells FileOpener how to resolve a handle's path when opening it.
 */
package com.a.e.file;

public enum FileType {
    Internal,
    External,
    Absolute
}
