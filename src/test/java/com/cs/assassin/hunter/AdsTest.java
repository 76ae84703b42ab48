/*
 * Drives the ad flow end to end through AppActivity under Robolectric. Each test starts from the
 * state AppTestBase.setUp leaves and calls HTAd, AdBanner or FireUtils as the game would. It then
 * runs the main looper with idle() so posted loads, shows and callbacks finish, and checks static
 * fields, view state, the reward values ShadowHTAd kept and log counts. Tests that change HTConfig
 * switches or ad unit ids rely on setUp restoring them before the next test.
 */
package com.cs.assassin.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.assassin.hunter.engine.ShadowHTAd;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.UserMessagingPlatform;
import com.ht.ad.AdBanner;
import com.ht.ad.FireUtils;
import com.ht.ad.HTAd;
import com.ht.ad.HTConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTestBase {

    @Test
    public void startAsksConsentThenInitialisesAndLoadsTheAds() {
        // The default locale needs no consent, yet by the time setUp has idled the SDK must
        // already be initialised, a banner made, and one interstitial and one rewarded ad loaded.
        assertEquals(ConsentStatus.NOT_REQUIRED, UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        assertTrue(HTAd.IsSuccessInitSDK);
        assertNotNull(HTAd.adBanner);
        assertTrue(HTAd.hasFullAd(HTConfig.AD_INDEX_GAME_START));
        assertTrue(HTAd.hasRewardAd());
    }

    /**
     * The de-rDE qualifier puts the device in an EEA locale, so consent must be obtained through
     * the form, logged exactly once, and the rewarded ad must still load afterwards.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void consentInTheEeaGoesThroughTheFormBeforeTheAds() {
        assertEquals(ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        assertEquals(1, logged("UMP", "consent obtained"));
        assertTrue(HTAd.hasRewardAd());
    }

    @Test
    public void bannerShowsAtBottomOrTopHidesAndIsDestroyedWithTheActivity() {
        HTAd.showBannerAd(HTConfig.AD_BANNER_POS_BOTTOM);
        idle();
        View adView = AdBanner.adbanner.adView;
        // The LinearLayout that sets the banner's position is the ad view's grandparent; masking
        // with VERTICAL_GRAVITY_MASK compares only the top/bottom bits, whatever horizontal
        // gravity is also set.
        LinearLayout holder = (LinearLayout) adView.getParent().getParent();
        assertTrue(adView.isShown());
        assertEquals(Gravity.BOTTOM, holder.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);

        // A second show with another position is expected to move the same holder, not add a new
        // one.
        HTAd.showBannerAd(HTConfig.AD_BANNER_POS_TOP);
        idle();
        assertEquals(Gravity.TOP, holder.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);

        HTAd.closeBannerAd();
        idle();
        // isShown is false when the view or any ancestor is not visible, so this holds whether the
        // view itself or its holder was hidden.
        assertFalse(adView.isShown());

        // Tearing the activity down through pause, stop and destroy is expected to leave the ad
        // view INVISIBLE.
        controller.pause().stop().destroy();
        idle();
        assertEquals(View.INVISIBLE, adView.getVisibility());
    }

    @Test
    public void v2BannerAndTheBannerMovedToAnotherActivity() {
        HTAd.showBannerAd(HTConfig.AD_BANNER_POS_BOTTOM);
        idle();
        // The first banner's holder is kept now because afterwards AdBanner.adbanner.adView sits
        // in bannerlayout_v2, and the holder is needed to check where addAdsView moves it.
        View holder = (View) AdBanner.adbanner.adView.getParent().getParent();

        AdBanner.showBannerAD_v2(HTConfig.AD_BANNER_POS_BOTTOM);
        idle();
        View v2 = AdBanner.adbanner.adView;
        assertSame(AdBanner.bannerlayout_v2, v2.getParent());
        // getRules() is indexed by verb; RelativeLayout.TRUE at ALIGN_PARENT_BOTTOM pins the v2
        // banner to the bottom edge.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) v2.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertTrue(v2.isShown());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        AdBanner.addAdsView(other);
        // addAdsView must reattach the first banner's holder under the other activity's decor
        // view, which then is its root view.
        assertSame(other.getWindow().getDecorView(), holder.getRootView());
    }

    @Test
    public void interstitialShowsAndTheNextLoadsAfterItCloses() {
        assertTrue(HTAd.hasFullAd(HTConfig.AD_INDEX_GAME_PASSLEVEL));
        HTAd.showFullAd(HTConfig.AD_INDEX_GAME_PASSLEVEL);
        idle();
        assertEquals(1, logged("Ads", "InterstitialAd shown"));

        // FullScreenAd.play refuses to play the same object twice and logs "failed to show", so
        // this second show succeeds only if a new ad was loaded after the first was dismissed; the
        // zero count below confirms that.
        assertTrue(HTAd.hasFullAd(HTConfig.AD_INDEX_GAME_PASSLEVEL));
        HTAd.showFullAd(HTConfig.AD_INDEX_GAME_PASSLEVEL);
        idle();
        assertEquals(2, logged("Ads", "InterstitialAd shown"));
        assertEquals(0, logged("Ads", "failed to show"));
    }

    @Test
    public void rewardedVideoRewardsTheGameAndIsGoneUntilTheNextHasLoaded() {
        assertTrue(HTAd.hasRewardAd());
        // Blanking the id first makes the reload that follows the dismissal fail, so the slot
        // stays empty for the check below.
        HTConfig.Video_ID = "";
        HTAd.showRewardAd(7);
        idle();
        // ShadowHTAd records what HTAd hands to the native rewardResult; 7 is the id passed to
        // showRewardAd.
        assertEquals(Boolean.TRUE, ShadowHTAd.lastRewardEarned);
        assertEquals(7, ShadowHTAd.lastRewardId);
        assertFalse(HTAd.hasRewardAd());
        // Lets the failed reload finish before the id is restored.
        idle();

        HTConfig.Video_ID = VIDEO_ID;
        // The result is ignored; the call is expected to start a fresh load now that the id is
        // back, which the next idle completes.
        HTAd.hasRewardAd();
        idle();
        assertTrue(HTAd.hasRewardAd());
        HTAd.showRewardAd(4);
        idle();
        assertEquals(Boolean.TRUE, ShadowHTAd.lastRewardEarned);
        assertEquals(4, ShadowHTAd.lastRewardId);
    }

    @Test
    public void debugPlaceholdersShowTheBannerAndTheAdIdWithAnX() {
        // In debug mode placeholders replace the ads: the banner is a TextView inside
        // bannerDlglayout and the interstitial is a dialog.
        HTConfig.IS_AD_DEBUG = true;
        HTAd.showBannerAd(HTConfig.AD_BANNER_POS_BOTTOM);
        idle();
        TextView banner = (TextView) AdBanner.bannerDlglayout.getChildAt(0);
        assertEquals("0\nBanner AD", banner.getText().toString());
        assertTrue(banner.isShown());
        HTAd.closeBannerAd();
        idle();
        assertFalse(banner.isShown());

        HTAd.showFullAd(HTConfig.AD_INDEX_GAME_PAUSE);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content holds one ViewGroup whose first child is the X close button and
        // whose second is the label.
        ViewGroup placeholder = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("ID 1\nInterstitail AD", ((TextView) placeholder.getChildAt(1)).getText().toString());
        assertEquals("X", ((TextView) placeholder.getChildAt(0)).getText().toString());
        placeholder.getChildAt(0).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eventsReachAnalyticsWithTheirValues() {
        // Both FireUtils overloads and HTAd.trackEvent are checked against the "FA" log; with a
        // value, the bundle key is the event name itself, e.g. coins=20.
        FireUtils.trackEvent("game_over");
        FireUtils.trackEvent("coins", "20");
        HTAd.trackEvent("level_done", "5");
        idle();
        assertEquals(1, logged("FA", "name=level_done, params=Bundle[{level_done=5}]"));
        assertEquals(1, logged("FA", "name=game_over"));
        assertEquals(1, logged("FA", "name=coins, params=Bundle[{coins=20}]"));
    }

    @Test
    public void masterSwitchOffStartsAndShowsNoAds() throws Exception {
        // setUp already launched once with the switch on; start() clears that state and launches
        // again with it off, so nothing is made from the first call on.
        HTConfig.IsShowAdmob = false;
        start();
        HTAd.showBannerAd(HTConfig.AD_BANNER_POS_BOTTOM);
        HTAd.showFullAd(HTConfig.AD_INDEX_GAME_START);
        HTAd.showRewardAd(1);
        HTAd.trackEvent("off", "1");
        idle();
        assertNull(HTAd.adInterstitial);
        assertNull(HTAd.adVideo);
        assertNull(AdBanner.adbanner);
        assertFalse(HTAd.hasFullAd(HTConfig.AD_INDEX_GAME_START));
        assertFalse(HTAd.hasRewardAd());
        // No reward reached ShadowHTAd, and the event was not logged.
        assertNull(ShadowHTAd.lastRewardEarned);
        assertEquals(0, logged("FA", "name=off"));
    }

    @Test
    public void blankAdUnitIdsLoadNothingAndAShowWithNothingLoadedStartsALoad() throws Exception {
        // Both ids are blanked before the relaunch, so every load at start fails.
        HTConfig.Interstitial_ID = "";
        HTConfig.Video_ID = "";
        start();
        assertFalse(HTAd.hasFullAd(HTConfig.AD_INDEX_GAME_START));
        assertFalse(HTAd.hasRewardAd());
        // Checked before and after idle, so neither a pending nor a finished load counts as an ad.
        idle();
        assertFalse(HTAd.hasFullAd(HTConfig.AD_INDEX_GAME_START));
        assertFalse(HTAd.hasRewardAd());

        HTConfig.Interstitial_ID = INTERSTITIAL_ID;
        // With the id back but nothing loaded, a show is expected to display nothing and start a
        // load instead, which is ready after idle.
        HTAd.showFullAd(HTConfig.AD_INDEX_GAME_START);
        idle();
        assertEquals(0, logged("Ads", "InterstitialAd shown"));
        assertTrue(HTAd.hasFullAd(HTConfig.AD_INDEX_GAME_START));
    }
}
