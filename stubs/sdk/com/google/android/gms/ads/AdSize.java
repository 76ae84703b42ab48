/*
 * Stand-in for the Google Mobile Ads SDK's AdSize, which no registry here serves: a size in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The context is ignored here, whereas the SDK sizes from the device.
     */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(width);
    }

    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(width);
    }

    /** The full width, with the standard banner's shape kept between 50 and 90 dp high. */
    private static AdSize anchored(int width) {
        return new AdSize(width, Math.max(50, Math.min(90, width * BANNER.height / BANNER.width)));
    }
}
