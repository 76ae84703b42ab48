/*
 * Static helpers that let an Android app show exit and rating dialogs, toasts and vibration, check
 * connectivity, look up installed packages, and open store or web links. initCpi must run first,
 * because the other methods that touch the system read the activity and context it stores in
 * static fields. Dialogs and toasts are posted through one shared Handler rather than shown
 * directly. Links open in the Play Store app when it is installed and enabled; otherwise they go
 * to the first activity that resolves a view intent for the URL.
 */
package com.ht.adscpi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

public class HTAdsCpi {

    private static final int NETWORK_TYPE_LTE_CA = 19;
    /**
     * Set only by initCpi; methods that read it before then fail with a NullPointerException.
     */
    private static Activity activity;
    private static Context context;
    /**
     * A no-argument Handler binds to the Looper of the thread that loads this class, so posted
     * dialogs and toasts run on that thread, and loading the class on a thread without a Looper
     * throws.
     */
    private static Handler handler = new Handler();

    /**
     * Stores the same object as both activity and context, so both fields stay in step.
     */
    public static void initCpi(Activity activityvalue) {
        activity = activityvalue;
        context = activityvalue;
    }

    public static String getPackageName() {
        return activity.getPackageName();
    }

    /**
     * The Play Store path turns only the https details form of url into the market scheme; other
     * URLs are still opened with the intent pinned to the Play Store package.
     */
    public static void openMarket(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (hasPlayStore()) {
            HTAdsCpi.launchPlayStore(activity, url, intent);
        } else {
            HTAdsCpi.launchBrowser(activity, url, intent);
        }
    }

    /**
     * Accepts only the lowercase hex MD5 of the package name followed by one space; any other
     * message ends the process with System.exit(0), so false is not returned in normal flow.
     */
    public static boolean verifyPackageName(String message, Activity activity) {
        if (message != "" && message.equals(parseStrToMd5L32(activity.getPackageName() + " "))) {
            return true;
        }
        System.exit(0);
        return false;
    }

    /**
     * Each byte is masked to 0..255 and values below 16 get a leading zero, so the result is
     * always 32 hex characters, e.g. byte 0x0a becomes "0a", not "a". The string is encoded with
     * the platform default charset.
     */
    public static String parseStrToMd5L32(String str) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md5 = null;
        }
        byte[] bytes = md5.digest(str.getBytes());
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            int bt = b & 0xff;
            if (bt < 16) {
                stringBuffer.append(0);
            }
            stringBuffer.append(Integer.toHexString(bt));
        }
        return stringBuffer.toString();
    }

    /**
     * Builder work is posted to the handler so it runs on the handler's thread; "Yes" finishes the
     * activity and then exits the process, while "No" only closes the dialog.
     */
    public static void showAdExitDialog() {
        handler.post(new Runnable(){

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(HTAdsCpi.activity);
                builder.setMessage("Are you sure to exit ?");
                builder.setNegativeButton("No", new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialogInterface, int which) {
                        HTAdsCpi.activity.finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }

        });
    }

    /**
     * Returns true right after posting, before the dialog appears, so the result says nothing
     * about what the user chose.
     */
    public static boolean showRateDialog() {
        handler.post(new Runnable(){

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(HTAdsCpi.activity);
                builder.setMessage("If you like and give us stars! We will do better!");
                builder.setNegativeButton("No", new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialogInterface, int which) {
                        HTAdsCpi.rateUs();
                    }
                });
                builder.show();
            }

        });

        return true;
    }

    /**
     * Builds the https details URL from this app's own package name; launchPlayStore rewrites it
     * to the market scheme when the Play Store is present.
     */
    public static void rateUs() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        if (hasPlayStore()) {
            HTAdsCpi.launchPlayStore(activity, url, intent);
        } else {
            HTAdsCpi.launchBrowser(activity, url, intent);
        }
    }
    public static void ShowToastText(final String text) {
        handler.post(new Runnable(){

            @Override
            public void run() {
                Toast.makeText(HTAdsCpi.activity, text, Toast.LENGTH_SHORT).show();
            }

        });
    }
    /**
     * Duration is in milliseconds and goes straight to the system vibrator service.
     */
    public static void Vibrate(long milliseconds) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }
    public static void CloseVibrate(){
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    /**
     * On API 23 and up only the active network is checked: cellular, VPN or Wi-Fi transport means
     * online, and no active network gives null capabilities and false. Older versions accept any
     * network that is connected or connecting. Exceptions are swallowed and give false.
     */
    public static boolean checkWifiAndGPRS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        return true;
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    }
                }
            }
            catch (Exception exception) {
            }
        } else {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return false;
                }
                NetworkInfo[] networkInfoArray = connectivityManager.getAllNetworkInfo();
                if (networkInfoArray != null) {
                    for (NetworkInfo networkInfo : networkInfoArray) {
                        if (networkInfo.getState() != NetworkInfo.State.CONNECTED && networkInfo.getState() != NetworkInfo.State.CONNECTING) continue;
                        return true;
                    }
                }
            }
            catch (Exception exception) {
            }
        }
        return false;
    }
    /**
     * Same test as hasApp, so an installed but disabled package counts as not installed.
     */
    public static boolean isInstalledPackage(String packageName) {
        return hasApp(packageName);
    }
    /**
     * Identifies this install: a random UUID made on the first call and kept in the app's
     * SharedPreferences.
     */
    public static String getUUID() {
        SharedPreferences preferences = context.getSharedPreferences("HTAdsCpi", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
    /**
     * True only when the Play Store package is installed and not disabled.
     */
    private static boolean hasPlayStore() {
        return HTAdsCpi.hasApp("com.android.vending");
    }

    private static boolean hasApp(String packageName) {
        boolean installed = false;
        try {
            PackageManager packageManager = activity.getPackageManager();
            // Throws for a package that is not installed, which the catch turns into false. Any
            // value other than default or enabled also gives false.
            int enabledSetting = packageManager.getApplicationEnabledSetting(packageName);
            if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                installed = true;
            }
        }
        catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    private static void launchPlayStore(Context context, String url, Intent intent) {
        String marketUrl = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(marketUrl));
        HTAdsCpi.launchApp(context, intent);
    }

    private static void launchApp(Context context, Intent intent) {
        try {
            // FLAG_ACTIVITY_NEW_TASK starts the target in its own task. A failed start, such as no
            // matching activity, is printed and dropped, so callers get no signal.
            context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (Exception ignoredException) {
            ignoredException.printStackTrace();
        }
    }

    private static void launchBrowser(Context context, String url, Intent intent) {
        intent.setData(Uri.parse(url));
        // Pins the intent to the first activity the query returns; if none match, the intent stays
        // unpinned and the start is left to the system.
        String browserPackage = HTAdsCpi.getDefaultBrowserPackageName(context, intent);
        if (browserPackage != null) {
            intent.setPackage(browserPackage);
        }
        HTAdsCpi.launchApp(context, intent);
    }

    private static String getDefaultBrowserPackageName(Context context, Intent intent) {
        // Flags 0 apply no filter, so the order of the list decides which package is picked.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            return list.get(0).activityInfo.packageName;
        }
        return null;
    }


}
