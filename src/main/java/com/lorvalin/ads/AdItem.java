/*
 * Immutable value built inside the package. getFileName derives the image name from the package,
 * so a pack of com.example.game gives com.example.game.png.
 */
package com.lorvalin.ads;

/**
 * A promoted app from the ad configuration: its name, package and the link that opens it.
 */
public class AdItem {
    private final String name;
    private final String pack;
    private final String link;

    AdItem(String name, String pack, String link) {
        this.name = name;
        this.pack = pack;
        this.link = link;
    }

    /**
     * The image file of the item under the ad server's d/ and n/ folders.
     */
    public final String getFileName() {
        return pack + ".png";
    }

    public final String getLink() {
        return link;
    }
}
