/*
 * Stand-in for Google's User Messaging Platform ConsentInformation, which no registry here
 * serves. The consent status is kept in the app's SharedPreferences. The update decides as the
 * service does by region, here from the device locale's country: the EEA and the UK need consent
 * and have a form, anywhere else needs none.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final Set<String> CONSENT_REGION = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE",
            "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "GB"));

    private static final String STATUS = "consent_status";

    final Context application;
    private final SharedPreferences preferences;
    private boolean formAvailable;

    ConsentInformation(Context application) {
        this.application = application;
        preferences = application.getSharedPreferences("com.google.android.ump", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return preferences.getInt(STATUS, ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        preferences.edit().putInt(STATUS, status).apply();
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    /**
     * Here the params argument is ignored and onFailure is never called, whereas the real SDK
     * applies the request parameters and reports errors, such as a failed network request, through
     * the failure listener.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
            formAvailable = CONSENT_REGION.contains(country);
            if (!formAvailable) {
                setConsentStatus(ConsentStatus.NOT_REQUIRED);
            } else if (getConsentStatus() != ConsentStatus.OBTAINED) {
                setConsentStatus(ConsentStatus.REQUIRED);
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }
}
