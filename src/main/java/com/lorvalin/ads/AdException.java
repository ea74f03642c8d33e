/*
 * Checked exception that may carry an error message.
 */
package com.lorvalin.ads;

public final class AdException extends Exception {

    public AdException(String errorMessage) {
        super(errorMessage);
    }

    public AdException() {

    }
}
