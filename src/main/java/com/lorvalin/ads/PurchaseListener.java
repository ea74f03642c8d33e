/*
 * One-method callback; implementers receive the coin amount and nothing about what was bought.
 */
package com.lorvalin.ads;

/**
 * Told how many coins a paid purchase brings.
 */
public interface PurchaseListener {
    void onPurchase(int coins);
}
