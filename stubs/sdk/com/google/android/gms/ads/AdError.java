/*
 * Stand-in for the Google Mobile Ads SDK's AdError, which no registry here serves.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    /**
     * This stub gives only the message, whereas the SDK's toString gives a JSON summary.
     */
    @Override
    public String toString() {
        return message;
    }
}
