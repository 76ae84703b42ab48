/*
 * Loads and shows one Google Mobile Ads interstitial at a time, with LoadingPercent gating
 * requests as idle (0), loading (1) or held (100). A loaded ad stays in mInterstitialAd until it
 * is shown. After dismissal the state is cleared and a new load starts at once. After a failure to
 * show or to load, the state is only cleared, so the next hasIntersitialAd or showIntersitialAd
 * call restarts loading. showInterstitialDlg and showDialog are separate static helpers that put
 * up a full-screen text placeholder with a close button instead of a real ad.
 */
package com.ht.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdInterstitial
{
	private InterstitialAd mInterstitialAd = null;
	private final String TAG = "Ad_Interstitial";

	private final int LOADING_NULL = 0;
	private final int LOADING_START = 1;
	private final int LOADING_COMPLETE = 100;

	
	private int LoadingPercent = LOADING_NULL;

	/**
	 * Counts the empty-ad polls made by hasIntersitialAd; it is reset whenever a load starts.
	 */
	private int checkAdCount = 0;
	
	public AdInterstitial() 
	{
		
	}
	
	/**
	 * Starts the first load; the activity argument is not used, because loading takes
	 * HTAd.htactivity.
	 */
	public void initInterstitialAd(Activity activity)
	{
		loadIntersitialAd();
	}
	
	public void loadIntersitialAd()
	{
        if(LoadingPercent != LOADING_NULL)
        {
        	return;
        }

        // Also returns while an ad is held, so a loaded ad is never replaced by a new request.
        if(mInterstitialAd!=null)
        {
        	return;
        }
		LoadingPercent = LOADING_START;
		checkAdCount = 0;
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(HTAd.htactivity,HTConfig.Interstitial_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
						LoadingPercent = LOADING_COMPLETE;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                	            @Override
                	            public void onAdClicked() {
                	               // Called when a click is recorded for an ad.
                	            }

                	            @Override
                	            public void onAdDismissedFullScreenContent() {
                	                // Called when ad is dismissed.
                	            	mInterstitialAd = null;
                	            	// Cleared before reloading because loadIntersitialAd returns
                	            	// early unless the state is idle and no ad is held.
                	            	LoadingPercent = LOADING_NULL;
                	                // Set the ad reference to null so you don't show the ad a second time.
                	            	loadIntersitialAd();
                	            }

                	            @Override
                	            public void onAdFailedToShowFullScreenContent(AdError adError) {
                	                // Called when ad fails to show.
                	            	mInterstitialAd = null;
        							LoadingPercent = LOADING_NULL;
                	            }

                	            @Override
                	            public void onAdImpression() {
                	               // Called when an impression is recorded for an ad.
                	            }

                	            @Override
                	            public void onAdShowedFullScreenContent() {
                	               // Called when ad is shown.
                	            }
                	        });
                    }
                
                
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
						LoadingPercent = LOADING_NULL;
                    }
                });
	}

	public boolean hasIntersitialAd()
	{
		if(mInterstitialAd==null)
		{
    		checkAdCount++;
    		// On the fourth and later empty polls the loader is also called, though it still
    		// returns at once unless the state is idle.
    		if(LoadingPercent == LOADING_NULL || checkAdCount >=4)
				loadIntersitialAd();
		}
		return mInterstitialAd!=null;
	}
	
	public boolean isHasLoad(){

    	return mInterstitialAd !=null;
    }
	
	/**
	 * Returns true once show has been requested, not when the ad closes; with no ad held, it
	 * starts a load and returns false.
	 */
	public boolean showIntersitialAd()
	{
        if (mInterstitialAd != null) {
        	mInterstitialAd.show(HTAd.htactivity);
        	return true;
        } 
        else
       	{
        	loadIntersitialAd();
       	}
        return false;
	}


    public static void showInterstitialDlg(String txt) {
        try {
            RelativeLayout relativeLayout = new RelativeLayout(HTAd.htactivity);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            relativeLayout.setBackgroundColor(Color.parseColor("#2E1310"));
            // An empty listener makes the background clickable, so taps on it are consumed and do
            // nothing.
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // Margins are in pixels and place the close button at the top-right corner.
            layoutParams.rightMargin = 20;
            layoutParams.topMargin = 5;
            final Button btn = new Button(HTAd.htactivity);
            btn.setLayoutParams(layoutParams);
            btn.setTextSize(20);
            btn.setText("X");
            btn.setTextColor(Color.WHITE);
            relativeLayout.addView(btn);


            // The variable is reused for fresh params that center the text, leaving the button's
            // params untouched.
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            final TextView textView = new TextView(HTAd.htactivity);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            textView.setTextColor(Color.WHITE);
            relativeLayout.addView(textView);

            textView.setText(txt+"\nInterstitail AD");
            final AlertDialog dlg = showDialog(HTAd.htactivity, relativeLayout);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // cancel dismisses the dialog; a new layout is built on every call.
                    dlg.cancel();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static AlertDialog showDialog(Activity activity, View contentview) {
        // The full-screen theme without a title makes the dialog cover the whole screen.
        AlertDialog dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Set after show, once the dialog has been created, so the given view replaces the
        // dialog's own layout; the transparent background lets the view's own color show.
        window.setContentView(contentview);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
