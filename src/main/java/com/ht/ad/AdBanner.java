/*
 * Places Google Mobile Ads banners over the activity taken from HTAd.htactivity, keeping all state
 * in statics: the adbanner singleton with its full-screen LinearLayout and the RelativeLayout that
 * centers the AdView, plus two separate overlays. bannerlayout_v2 holds a fixed-size banner and
 * bannerDlglayout holds a text-only placeholder. initBanner must run first, since most methods
 * return when adbanner is null. openBanner then sets HTConfig.isShowBanner, and without that flag
 * those methods do nothing. setupAds builds the main banner once, and the position, visibility and
 * destroy methods act on the views it created.
 */
package com.ht.ad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdBanner
{
	
	/**
	 * The single instance, created by initBanner; the activity passed to initBanner is not used.
	 */
	public static AdBanner adbanner = null;
	public AdView adView;

    public static RelativeLayout bannerDlglayout;

	public static RelativeLayout bannerlayout_v2;

	RelativeLayout rLayout;
	/**
	 * Full-screen container whose gravity decides whether the banner sits at the top or the
	 * bottom.
	 */
	LinearLayout layout = null;
	
	
	private AdBanner() 
	{
	}

	
	public static  AdBanner initBanner(Activity activity)
	{

		if(adbanner == null)
			adbanner = new AdBanner();
		return adbanner;
	}

	/**
	 * Returns without change if the flag is already set, so only the first call can build the
	 * banner. With isnow false, the build waits until setVisibleAds runs.
	 */
	public static void openBanner(boolean isnow) {
		if(HTConfig.isShowBanner==true)
			return;
		HTConfig.isShowBanner = true;
		if(isnow)
			setupAds(HTAd.htactivity);
	}
	
	/**
	 * Landscape always gets the fixed banner size. In portrait on API 30 and above, the window
	 * width is converted to density-independent pixels for an adaptive size: for example, 1080 px
	 * at density 2.75 gives 392.7, which is truncated to 392.
	 */
	private static AdSize getAdSize() {
		if(HTConfig.IS_LANDSCAPE)
			return AdSize.BANNER;
		else
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
		        WindowMetrics windowMetrics = HTAd.htactivity.getWindowManager().getCurrentWindowMetrics();
		        Rect bounds = windowMetrics.getBounds();
		        int adWidth = (int) (bounds.width() / HTAd.htactivity.getResources().getDisplayMetrics().density);
				if(HTConfig.IS_LANDSCAPE)
					return AdSize.getLandscapeAnchoredAdaptiveBannerAdSize(HTAd.htactivity, adWidth);
				else
					return AdSize.getPortraitAnchoredAdaptiveBannerAdSize(HTAd.htactivity, adWidth);
			}
			else
			return AdSize.BANNER;
		}
	}
	
	private static void  setupAds(Activity activity)
	{
		if(HTConfig.isShowBanner==false)
			return;
		if(adbanner == null)
			return;
		// rLayout is set only here, so a non-null value means the banner is already built and a
		// second build is skipped.
		if(adbanner.rLayout != null)
			return;
	    adbanner.layout = new LinearLayout(activity);
	    adbanner.layout.setOrientation(LinearLayout.VERTICAL);

	    // Full-parent size plus bottom gravity pushes the banner to the bottom edge; setAdUpPos
	    // and setAdBottomPos change this gravity later.
	    adbanner.layout.setGravity(Gravity.BOTTOM);

	    activity.addContentView(adbanner.layout,
	            new LinearLayout.LayoutParams(
	                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

	    adbanner.adView = new AdView(activity);
	    // getAdSize is consulted only on API 30 and above; older releases always use the fixed
	    // banner size.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
	   	AdSize adSize = getAdSize();
	   	
		    adbanner.adView.setAdSize(adSize);
		}
	   	else
	   	{
	   		adbanner.adView.setAdSize(AdSize.BANNER);
	   	}
	    adbanner.adView.setAdUnitId(HTConfig.BANNER_ID);

	  RelativeLayout.LayoutParams params;
	   adbanner.rLayout = new RelativeLayout(activity);
	    params = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.WRAP_CONTENT,
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

	    adbanner.rLayout.addView(adbanner.adView, params);
	    adbanner.layout.addView(adbanner.rLayout);

	    adbanner.rLayout.setBackgroundColor(Color.parseColor("#312e37"));

        if(HTConfig.IS_AD_DEBUG){
			final AdRequest adRequest = new AdRequest.Builder().build();
			adbanner.adView.loadAd(adRequest);
		}else{
			final AdRequest adRequest = new AdRequest.Builder().build();
			adbanner.adView.loadAd(adRequest);
		}
	    adbanner.adView.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {

	        }

	        @Override
	        public void onAdFailedToLoad(LoadAdError loadAdError)
	        {

	        }

	        @Override
	        public void onAdClicked() {
	            // Code to be executed when the user clicks on an ad.
	        }
			@Override
	        public void onAdClosed() {
				// Code to be executed when the user is about to return
				// to the app after tapping on an ad.
	        }
			@Override
	        public void onAdImpression() {
				// Code to be executed when an impression is recorded
				// for an ad.
			}
			@Override
	        public void onAdOpened() {
				// Code to be executed when an ad opens an overlay that
				// covers the screen.        
			   }
			});

	    // rLayout is now set, so this call brings the banner to the front rather than calling
	    // setupAds again.
	    setVisibleAds();
	}
	
	/**
	 * Moves the existing container to the given activity's content, so the banner appears on
	 * that activity; a view can have one parent only.
	 */
	public static void addAdsView(Activity activity)
	{
		if(HTConfig.isShowBanner==false)
			return;
		if(adbanner == null)
			return;
		if(adbanner.layout != null && adbanner.layout.getParent() != null)
			((ViewGroup) adbanner.layout.getParent()).removeView(adbanner.layout);
		// layout stays null until setupAds has run, so nothing is moved before the banner is
		// built.
		if(adbanner.layout != null)
			activity.addContentView(adbanner.layout,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	


	/**
	 * Builds a new standard banner in its own overlay on every call, replacing earlier children. A
	 * pos of 0 anchors it to the bottom. Any other value leaves it at the top.
	 */
	public static void showBannerAD_v2(final int pos) {
		try {
			if (AdBanner.bannerlayout_v2 == null) {
				AdBanner.bannerlayout_v2 = new RelativeLayout(HTAd.htactivity);
			}
			final WindowManager.LayoutParams winparams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			AdBanner.bannerlayout_v2.setClickable(false);
			RelativeLayout.LayoutParams mainrllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (AdBanner.bannerlayout_v2.getParent() == null) {
				HTAd.htactivity.getWindow().addContentView(AdBanner.bannerlayout_v2, winparams);
			}
			// Each earlier child is destroyed before removal; the cast holds because this method
			// adds only AdViews to this overlay.
			for (int i = 0; i < AdBanner.bannerlayout_v2.getChildCount(); i++) {
				((AdView) AdBanner.bannerlayout_v2.getChildAt(i)).destroy();
			}
			AdBanner.bannerlayout_v2.removeAllViews();
			mainrllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (pos == 0) {
				mainrllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			// Replaces the reference held by the singleton, so a later destroyAds acts on this
			// banner rather than the one from setupAds.
			adbanner.adView = new AdView(HTAd.htactivity);
			adbanner.adView.setAdUnitId(HTConfig.BANNER_ID);
			adbanner.adView.setAdSize(AdSize.BANNER);
			final AdRequest adRequest = new AdRequest.Builder().build();
			adbanner.adView.loadAd(adRequest);
			AdBanner.bannerlayout_v2.addView(adbanner.adView, mainrllp);
			AdBanner.bannerlayout_v2.bringToFront();
			AdBanner.bannerlayout_v2.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setAdBottomPos()
	{
		if(HTConfig.isShowBanner==false)
			return;
		if(adbanner == null)
			return;
		if(adbanner.layout != null)
		{
			adbanner.layout.setGravity(Gravity.BOTTOM);
		}

	}
	
	public static void setAdUpPos()
	{
		if(HTConfig.isShowBanner==false)
			return;
		if(adbanner == null)
			return;
		if(adbanner.layout != null)
		{
			adbanner.layout.setGravity(Gravity.TOP);
		}
	}
	
	/**
	 * Shows the built banner on top of sibling views, or builds it first if setupAds has not run
	 * yet; this is how openBanner(false) gets its banner displayed.
	 */
	public static void setVisibleAds()
	{
		if(HTConfig.isShowBanner==false)
			return;
		if(adbanner == null)
			return;
		if(adbanner.rLayout != null){
			adbanner.rLayout.bringToFront();
			adbanner.rLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			setupAds(HTAd.htactivity);
		}
	}
	
	public static void setInvisibleAds()
	{
		if(HTConfig.isShowBanner==false)
			return;
		if(adbanner == null)
			return;
		// INVISIBLE keeps the banner's space in the layout, unlike GONE.
		if(adbanner.rLayout != null)
			adbanner.rLayout.setVisibility(View.INVISIBLE);
	}
	public static void destroyAds()
	{
		if(HTConfig.isShowBanner==false)
			return;
		if(adbanner == null)
			return;
		// Only the AdView is hidden and destroyed; the containers are left in place and rLayout
		// stays non-null.
		if(adbanner.adView != null)
		{
			adbanner.adView.setVisibility(View.INVISIBLE);
			adbanner.adView.destroy();
		}
		
	}
	
	/**
	 * Shows a text placeholder labelled with pos in its own overlay instead of a real ad. pos 0
	 * anchors it to the bottom and other values leave it at the top; each call replaces the
	 * previous text.
	 */
	public static void showBannerDlg(final int pos) {
		try {
			if (AdBanner.bannerDlglayout == null) {
				AdBanner.bannerDlglayout = new RelativeLayout(HTAd.htactivity);
			}
			final WindowManager.LayoutParams winparams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			AdBanner.bannerDlglayout.setClickable(false);
			RelativeLayout.LayoutParams mainrllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (AdBanner.bannerDlglayout.getParent() == null) {
				HTAd.htactivity.getWindow().addContentView(AdBanner.bannerDlglayout, winparams);
			}
			AdBanner.bannerDlglayout.removeAllViews();
			mainrllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (pos == 0) {
				mainrllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}

			TextView textview = new TextView(HTAd.htactivity);
			textview.setBackgroundColor(Color.parseColor("#2E1310"));

			textview.setLayoutParams(mainrllp);
			textview.setTextSize(18.0f);
			textview.setText(pos + "\nBanner AD");
			textview.setTextColor(Color.WHITE);
			textview.setGravity(Gravity.CENTER);
			textview.setPadding(0, 8, 0, 8);
			AdBanner.bannerDlglayout.addView(textview, mainrllp);
			AdBanner.bannerDlglayout.bringToFront();
			AdBanner.bannerDlglayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only hides the overlay; it stays attached and is reused by the next showBannerDlg.
	 */
	public static void CloseBannerDlg() {
		if (AdBanner.bannerDlglayout != null) {
			AdBanner.bannerDlglayout.setVisibility(View.INVISIBLE);
		}
	}
}
