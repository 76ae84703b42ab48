/*
 * Checks the store, rating and device helpers of HTAd and HTAdsCpi against Robolectric's shadows
 * of dialogs, the package manager, toasts, the vibrator and the connectivity manager. Dialog
 * buttons are clicked on the latest AlertDialog, packages are made visible with install(), and
 * each test starts from the activity AppTestBase launched.
 */
package com.cs.assassin.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Vibrator;

import com.ht.ad.HTAd;
import com.ht.adscpi.HTAdsCpi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.UUID;

public class StoreAndDeviceTest extends AppTestBase {

    /**
     * The web listing the rate dialog opens when no store app is installed; it is also the intent
     * data the test browser is registered for.
     */
    private static final String LISTING = "https://play.google.com/store/apps/details?id=com.cs.assassin.hunter";

    @Test
    public void exitDialogNoKeepsPlaying() {
        // Both exit dialog entry points run in turn and must behave alike: the No button only
        // closes the dialog and leaves the activity running.
        for (Runnable showExitDialog : new Runnable[] {HTAd::showAdExitDialog, HTAdsCpi::showAdExitDialog}) {
            showExitDialog.run();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Are you sure to exit ?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void rateOkOpensTheBrowserOrTheStoreAppWhenInstalled() {
        assertEquals("com.cs.assassin.hunter", HTAd.getPackageName());
        // Only the first call opens the dialog; the second returns false.
        assertTrue(HTAd.showRateDialog());
        assertFalse(HTAd.showRateDialog());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(LISTING));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        // Registering a resolver for the web listing intent gives OK a browser to target; the
        // started intent must name that browser's package.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        idle();
        clickOk();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LISTING, started.getDataString());
        assertEquals("org.example.browser", started.getPackage());

        // Once the store app is installed, OK must open a market: link in it instead; HTAdsCpi's
        // rate call is still expected to open a dialog here.
        install("com.android.vending");
        assertTrue(HTAdsCpi.showRateDialog());
        idle();
        clickOk();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.cs.assassin.hunter", started.getDataString());
        assertEquals("com.android.vending", started.getPackage());
    }

    @Test
    public void toastVibrateAndNetworkCheck() {
        HTAdsCpi.ShowToastText("Level up");
        idle();
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());

        // The shadow reports the duration of the last vibrate call, and CloseVibrate must stop it.
        HTAdsCpi.Vibrate(300);
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());
        HTAdsCpi.CloseVibrate();
        assertFalse(vibrator.isVibrating());

        assertTrue(HTAdsCpi.checkWifiAndGPRS());
        // With no active network the check must return false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(HTAdsCpi.checkWifiAndGPRS());
    }

    @Test
    public void installedAndEnabledPackagesOnlyCount() {
        install("org.example.game");
        assertTrue(HTAdsCpi.isInstalledPackage("org.example.game"));
        assertFalse(HTAdsCpi.isInstalledPackage("org.example.other"));
        // A package disabled through the package manager no longer counts as installed.
        activity.getPackageManager().setApplicationEnabledSetting("org.example.game",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        assertFalse(HTAdsCpi.isInstalledPackage("org.example.game"));
    }

    @Test
    public void uuidIsKeptForThisInstall() throws Exception {
        String uuid = HTAdsCpi.getUUID();
        // The round trip through UUID.fromString checks the canonical hyphenated form; the value
        // must stay the same on later calls and after start() launches a new activity.
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, HTAdsCpi.getUUID());
        start();
        assertEquals(uuid, HTAdsCpi.getUUID());
    }

    @Test
    public void md5MessageIsLowercaseHexWithLeadingZeros() {
        // Expected are 32 lowercase hex digits starting with 0, so a digest byte below 0x10 must
        // keep its leading zero.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", HTAdsCpi.parseStrToMd5L32("a"));
    }

    /**
     * Makes the package visible to the shadow package manager, which the installed-package checks
     * and the store app case of the rate test read.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Clicks OK on whichever AlertDialog was shown last, then runs the looper so the work the
     * click posts finishes.
     */
    private static void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
