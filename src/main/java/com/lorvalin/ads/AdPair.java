/*
 * Holds the icon and popup banner of one promoted app together; neither is checked or copied.
 */
package com.lorvalin.ads;

/**
 * One promoted app's icon (n/) and popup image (d/).
 */
final class AdPair {
    final AdBanner icon;
    final AdBanner image;

    AdPair(AdBanner icon, AdBanner image) {
        this.icon = icon;
        this.image = image;
    }
}
