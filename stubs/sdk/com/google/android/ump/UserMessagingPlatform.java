/*
 * Stand-in for Google's User Messaging Platform, which no registry here serves. The consent form
 * has no UI here: when consent is required, the answer is recorded as obtained.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    /** One per application. */
    public static ConsentInformation getConsentInformation(Context context) {
        Context application = context.getApplicationContext();
        if (consentInformation == null || consentInformation.application != application) {
            consentInformation = new ConsentInformation(application);
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConsentInformation information = getConsentInformation(activity);
            if (information.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
                Log.i("UMP", "Consent form answered: consent obtained");
            }
            // Always null here; the SDK passes a FormError when loading or showing fails.
            listener.onConsentFormDismissed(null);
        });
    }
}
