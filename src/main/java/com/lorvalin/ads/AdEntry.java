/*
 * Passes an ad's name, package and link to AdItem, adding nothing.
 */
package com.lorvalin.ads;

public final class AdEntry extends AdItem {
    public AdEntry(String name, String pack, String link) {
	super(name, pack, link);
    }
}
