/*
 * Stand-in for the app store's billing service. Every purchase answers unpaid, so no coins come;
 * only a test's own call to setPaysForTest makes it pay.
 */
package com.lorvalin.stubs;

public final class Billing {
    private static boolean pays;

    public static void setPaysForTest(boolean paid) {
        pays = paid;
    }

    /**
     * True when the product was paid for.
     */
    public static boolean purchase(String productId) {
        return pays;
    }
}
