package com.cs.assassin.hunter;

import android.app.Activity;
import android.os.Bundle;

import com.ht.ad.FireUtils;
import com.ht.ad.HTAd;
import com.ht.adscpi.HTAdsCpi;

/**
 * The game's activity: starts the ads, analytics and the CPI helper, and forwards its lifecycle
 * to HTAd.
 */
public class AppActivity extends Activity {

    /**
     * The three helpers start only after super.onCreate, so each receives a created activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HTAd.initAd(this);
        FireUtils.getInstance(this);
        HTAdsCpi.initCpi(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HTAd.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HTAd.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Ads are torn down before super.onDestroy, the reverse of the pause and resume order.
        HTAd.onDestroy(this);
        super.onDestroy();
    }
}
