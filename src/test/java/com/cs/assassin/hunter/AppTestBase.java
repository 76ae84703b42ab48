/*
 * Launches AppActivity as the app does and gives each test a clean slate. setUp restores the
 * HTConfig switches and ad unit ids. start() nulls the HTAd, FireUtils and AdBanner statics,
 * private ones by reflection, and builds a new activity. idle() and logged() let tests run posted
 * work and count log lines.
 */
package com.cs.assassin.hunter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ht.ad.AdBanner;
import com.ht.ad.FireUtils;
import com.ht.ad.HTAd;
import com.ht.ad.HTConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts AppActivity as the app does. HTAd and AdBanner keep static state for the whole process,
 * so each test gets a fresh start of it first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Read once when the class loads, before any test edits HTConfig, so setUp can put the ids
     * back after a test blanks them.
     */
    protected static final String INTERSTITIAL_ID = HTConfig.Interstitial_ID;
    protected static final String VIDEO_ID = HTConfig.Video_ID;

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void setUp() throws Exception {
        HTConfig.IsShowAdmob = true;
        HTConfig.IsShowInterstitial = true;
        HTConfig.isShowBanner = true;
        HTConfig.isShowVideo = true;
        HTConfig.IS_AD_DEBUG = false;
        HTConfig.Interstitial_ID = INTERSTITIAL_ID;
        HTConfig.Video_ID = VIDEO_ID;
        start();
    }

    /** Starts the activity after clearing what a process start clears. */
    protected void start() throws Exception {
        HTAd.adBanner = null;
        HTAd.adInterstitial = null;
        HTAd.adVideo = null;
        HTAd.IsSuccessInitSDK = false;
        HTAd.showRateOnce = false;
        // Private fields are reset by reflection, each to the value a new process would start
        // with.
        setStatic(HTAd.class, "isMobileAdsInitializeCalled", new AtomicBoolean(false));
        setStatic(FireUtils.class, "instance", null);
        setStatic(FireUtils.class, "mFirebaseAnalytics", null);
        AdBanner.adbanner = null;
        AdBanner.bannerDlglayout = null;
        AdBanner.bannerlayout_v2 = null;
        // setup() takes the activity through create, start and resume, and idle then runs what
        // onCreate posted, such as initialisation and the first loads.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static long logged(String tag, String message) {
        // Counts the entries under the tag whose message contains the text, so a fragment like
        // "InterstitialAd shown" matches a longer log line; entries gather from the start of the
        // test.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(message)).count();
    }
}
