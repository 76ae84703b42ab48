/*
 * Wraps Firebase Analytics event logging behind static calls. getInstance must run first, because
 * its constructor obtains the analytics instance that both trackEvent overloads use.
 */
package com.ht.ad;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FireUtils {
	private static FireUtils instance;
	private static FirebaseAnalytics mFirebaseAnalytics;
	private static Activity htactivity;
	
	/**
	 * Stores the activity on each call, but the analytics instance comes only from the first
	 * caller's application.
	 */
	public static FireUtils getInstance(Activity activity) {
		htactivity = activity ;
		if (instance == null)
			instance = new FireUtils();
		return instance;
	}
	
	private FireUtils(){		
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(htactivity.getApplication());
	}
	



	public static void trackEvent(String key,String event)
	{
		Bundle bundle = new Bundle();
	    bundle.putString(key, event);
		mFirebaseAnalytics.logEvent(key, bundle);
	}
	
	public static void trackEvent(String key)
	{
		Bundle bundle = new Bundle();

		mFirebaseAnalytics.logEvent(key, bundle);
	}

}
