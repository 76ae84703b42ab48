/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds, which no registry here serves: only what
 * this project calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {

    /** Reports completion on the main looper, with one adapter entry: the SDK itself. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(FullScreenAd.TAG, "MobileAds initialized");
            listener.onInitializationComplete(
                    () -> Collections.singletonMap(MobileAds.class.getName(), new AdapterStatus() {}));
        });
    }
}
