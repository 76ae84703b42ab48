/*
 * Stand-in for the Google Mobile Ads SDK's AdView, which no registry here serves: a view of its
 * AdSize that shows a plain solid placeholder once loaded. No ad service is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads on the main looper, so a listener set just after this call hears the result. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (FullScreenAd.isBlank(adUnitId)) {
                Log.w(FullScreenAd.TAG, "AdView failed to load: no ad unit id");
                adListener.onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
                return;
            }
            setBackgroundColor(Color.rgb(0x4C, 0xAF, 0x50));
            Log.i(FullScreenAd.TAG, "AdView loaded for " + adUnitId);
            adListener.onAdLoaded();
            adListener.onAdImpression();
        });
    }

    public void destroy() {
        destroyed = true;
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        AdSize size = adSize == null ? new AdSize(0, 0) : adSize;
        setMeasuredDimension(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density));
    }
}
