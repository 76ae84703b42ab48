/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAd, which no registry here serves: see
 * FullScreenAd for what it does; watching it through earns one reward.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        loadUnit(adUnitId, new RewardedAd(), callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Fixed reward here, not the ad unit's.
        play(() -> listener.onUserEarnedReward(new RewardItem(1, "reward")));
    }
}
