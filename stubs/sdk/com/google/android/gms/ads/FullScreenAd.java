/*
 * Part of the stand-in for the Google Mobile Ads SDK, which no registry here serves: what the
 * interstitial and rewarded stand-ins share. No ad service is reached: a load with an ad unit id
 * gives an ad, and an ad plays at once with no UI. Results are posted to the main looper, as the
 * SDK delivers them.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class FullScreenAd {

    /** The log tag of every stand-in ad. */
    public static final String TAG = "Ads";

    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };

    private boolean played;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Hands the ad to the callback, or fails when the ad unit id is blank or null. */
    protected static <T extends FullScreenAd> void loadUnit(String adUnitId, T ad, AdLoadCallback<T> callback) {
        String name = ad.getClass().getSimpleName();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isBlank(adUnitId)) {
                Log.w(TAG, name + " failed to load: no ad unit id");
                callback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
            } else {
                Log.i(TAG, name + " loaded for " + adUnitId);
                callback.onAdLoaded(ad);
            }
        });
    }

    static boolean isBlank(String adUnitId) {
        return adUnitId == null || adUnitId.trim().isEmpty();
    }

    /** Plays the ad once: shown, impression, the reward if any, then dismissed. */
    protected void play(Runnable reward) {
        String name = getClass().getSimpleName();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (played) {
                Log.w(TAG, name + " failed to show: already shown");
                callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown"));
                return;
            }
            played = true;
            Log.i(TAG, name + " shown");
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            if (reward != null) {
                reward.run();
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
