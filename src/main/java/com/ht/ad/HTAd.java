/*
 * Static ad layer for one Android activity: it gathers consent through the User Messaging
 * Platform, starts Mobile Ads, creates the banner, interstitial and rewarded ad objects, and shows
 * or hides them on request, along with exit and rate dialogs and store links. initAd stores the
 * activity and runs the consent check. Once ads may be requested, it calls initAdmobSdk, and that
 * call's completion callback runs loadHTAd to build each ad type enabled in HTConfig. Most ad
 * methods return early when HTConfig.IsShowAdmob or their type flag is false, then post the work
 * to a shared Handler. htactivity must be set by initAd before any method that reads it.
 */
package com.ht.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class HTAd 
{
	/**
	 * Fetched in initAd and read again by the consent callbacks to decide whether initAdmobSdk may
	 * run.
	 */
	private static  ConsentInformation mConsentInformation;
	private static ConsentForm mConsentForm;
	
	/**
	 * Created with the looper of the thread that first initializes this class, so every posted
	 * Runnable runs on that thread.
	 */
	private static Handler handler = new Handler();
	
	private HTAd()
	{
		
	}
	
    /**
     * Stays null until loadHTAd's posted Runnable assigns it; loadHTAd only creates a banner while
     * this is null.
     */
    public static AdBanner adBanner = null;

    /**
     * Assigned right away in loadHTAd, before its init is posted, so hasFullAd and showFullAd may
     * see an object whose init has not run yet.
     */
    public static AdInterstitial adInterstitial = null;

    public static AdAdmobVideo adVideo = null;

    /**
     * Set first thing in initAd; SDK init, dialogs, package name lookups and intents all use it.
     */
    public static Activity htactivity = null;

	/**
	 * Holds the same activity as htactivity and is passed to the consent update and form calls.
	 */
	public static Activity mContext = null;

    /**
     * Keeps the body of initAdmobSdk to one run, although the consent path can reach it from
     * several callbacks.
     */
    private static AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Turns true once SDK initialization reports at least one adapter; it gates loadHTAd.
     */
    public static boolean IsSuccessInitSDK = false;

    /**
     * Creates each ad type only when IsShowAdmob and that type's flag are true and the field is
     * still null, so repeated calls do not rebuild existing objects.
     */
    public static void loadHTAd()
    {
        if (HTConfig.isShowBanner&&HTConfig.IsShowAdmob)
        {
            if(adBanner==null)
            {
                handler.post(new Runnable() {
                    public void run() {
                        adBanner=AdBanner.initBanner(htactivity);
                    }});
            }
        }

        if (HTConfig.IsShowInterstitial&&HTConfig.IsShowAdmob)
        {
            if(adInterstitial==null)
            {
                adInterstitial = new AdInterstitial();

                handler.post(new Runnable() {
                    public void run() {
                        adInterstitial.initInterstitialAd(htactivity);
                    }});
            }
        }


        if (HTConfig.isShowVideo&&HTConfig.IsShowAdmob)
        {
            if(adVideo==null)
            {
                adVideo = new AdAdmobVideo();

                handler.post(new Runnable() {
                    public void run() {
                        adVideo.initSdk(htactivity);
                    }
                });
            }
        }

    }
    public static void initAdmobSdk()
    {
        // getAndSet returns the old value: the first call sees false, stores true and continues,
        // and every later call returns here.
        if (isMobileAdsInitializeCalled.getAndSet(true))
        {
            return;
        }

        MobileAds.initialize(htactivity, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
                // The loop sets the flag for any entry, so an empty adapter map leaves
                // IsSuccessInitSDK false and no ads load from this callback.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet())
                {
                    IsSuccessInitSDK = true;
                }
                if(IsSuccessInitSDK)
                {
                    loadHTAd();
                }
            }
        });

        // Covers the case where the flag was already set earlier, for example by the initialize
        // callback in initAd, so ads load without waiting for this callback.
        if(IsSuccessInitSDK)
        {
            loadHTAd();
        }
    }

	public static void initAd(Activity act)
	{
		htactivity = act;  
        // With ads turned off, only htactivity is recorded, which is enough for dialogs and store
        // links.
        if(HTConfig.IsShowAdmob==false)
        {
        	return;
        }

        // This callback only records whether initialization succeeded; loading ads is left to
        // initAdmobSdk.
        MobileAds.initialize(htactivity, new OnInitializationCompleteListener()
        {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus)
        {
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet())
             {
                IsSuccessInitSDK = true;
             }

            }
        });
		
		mContext=act;

		mConsentInformation = UserMessagingPlatform.getConsentInformation(act);

        // When consent is not required, the SDK starts at once without asking for a consent
        // update.
        if(mConsentInformation.getConsentStatus()==ConsentInformation.ConsentStatus.NOT_REQUIRED)
        {
            initAdmobSdk();
        }
        else
        {
            ConsentRequestParameters params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
            // On success, the form is shown only if one is available, and ads start only if
            // canRequestAds allows it. The dismiss callback ignores formError and checks
            // canRequestAds again.
            mConsentInformation
                    .requestConsentInfoUpdate(
                            mContext,
                            params,
                            new ConsentInformation.OnConsentInfoUpdateSuccessListener()
                            {
                                @Override
                                public void onConsentInfoUpdateSuccess()
                                {
                                    if(mConsentInformation.isConsentFormAvailable())
                                    {
                                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(mContext,
                                                new ConsentForm.OnConsentFormDismissedListener()
                                                {
                                                    @Override
                                                    public void onConsentFormDismissed(FormError formError)
                                                    {
                                                        if (mConsentInformation.canRequestAds())
                                                        {
                                                            initAdmobSdk();
                                                        }
                                                    }
                                                });
                                    }
                                    else
                                    {
                                        if (mConsentInformation.canRequestAds())
                                        {
                                            initAdmobSdk();
                                        }
                                    }
                                }
                            },
                            new ConsentInformation.OnConsentInfoUpdateFailureListener()
                            {
                                @Override
                                public void onConsentInfoUpdateFailure(FormError formError)
                                {
                                    // Even when the update fails, consent stored from an earlier
                                    // session can still allow ads.
                                    if (mConsentInformation.canRequestAds())
                                    {
                                        initAdmobSdk();
                                    }
                                }
                            });

            // canRequestAds reflects consent already on the device, so ads can start before the
            // update returns; the guard in initAdmobSdk stops the later callbacks from running it
            // twice.
            if (mConsentInformation.canRequestAds()) {
                initAdmobSdk();
            }
        }

	}
    /**
     * Only checks the flag; nothing else happens on pause, and the same holds for onResume.
     */
    public static void onPause(Context ct)
    {
        if(HTConfig.IsShowAdmob==false)
        {
            return;
        }
    }

    public static void onResume(Context ct)
    {
        if(HTConfig.IsShowAdmob==false)
        {
            return;
        }
    } 

    /**
     * Destroys the banner on the handler thread, and only when both ads and banners are enabled.
     */
    public static void onDestroy(Context ct)
    {
        if(HTConfig.IsShowAdmob==false)
        {
            return;
        }

        if (HTConfig.isShowBanner==false)
        {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                AdBanner.destroyAds();
            }});
    }

    /**
     * Makes the banner visible, then positions it: 0 moves it to the bottom and 1 to the top,
     * matching HTConfig.AD_BANNER_POS_BOTTOM and AD_BANNER_POS_TOP. Any other index keeps the
     * current position.
     */
    public static void showBannerAd(final int adPosIndex)
    {
        if(HTConfig.IsShowAdmob==false)
        {
            return;
        }

        if (HTConfig.isShowBanner==false)
        {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if(HTConfig.IS_AD_DEBUG)AdBanner.showBannerDlg(adPosIndex);
                AdBanner.setVisibleAds();
                switch (adPosIndex)
                {
                    case 0:
                        AdBanner.setAdBottomPos();
                        break;
                    case 1:
                        AdBanner.setAdUpPos();
                        break;
                }
            }});
    }

    /**
     * Hides the banner without destroying it; when IS_AD_DEBUG is set, it also closes the debug
     * dialog.
     */
    public static void closeBannerAd()
    {
        if (HTConfig.IsShowAdmob == false)
        {
            return;
        }

        if (HTConfig.isShowBanner==false)
        {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                AdBanner.setInvisibleAds();

                if(HTConfig.IS_AD_DEBUG)AdBanner.CloseBannerDlg();
            }});

    }

    public static void openBannerAd(final boolean isLoadingAd)
    {
        if (HTConfig.IsShowAdmob == false)
        {
            return;
        }

        if (HTConfig.isShowBanner==false)
        {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                AdBanner.openBanner(isLoadingAd);
            }});
    } 

    /**
     * Returns the load state as it stands now; the posted hasIntersitialAd call runs later, so its
     * effect is not part of this return value.
     */
    public static boolean hasFullAd(final int adIndex)
    {
        if (HTConfig.IsShowAdmob == false)
        {
            return false;
        }

        if (HTConfig.IsShowInterstitial==false)
        {
            return false;
        }

        if(adInterstitial!=null)
        {
            handler.post(new Runnable() {
                public void run() {
                    adInterstitial.hasIntersitialAd();
                }});

            return adInterstitial.isHasLoad();
        }

        return false;
    } 

    /**
     * adIndex only appears in the debug dialog text. The null check sits inside the Runnable
     * because the interstitial may not have been created yet.
     */
    public static void showFullAd(final int adIndex)
    {
        if (HTConfig.IsShowAdmob == false)
        {
            return;
        }

        if (HTConfig.IsShowInterstitial==false)
        {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (HTConfig.IS_AD_DEBUG) AdInterstitial.showInterstitialDlg("ID "+adIndex);
                if (adInterstitial != null)
                {
                	adInterstitial.showIntersitialAd();
                }
            }});
    } 

    /**
     * Like hasFullAd, this returns the current isHasLoad value, while the posted check runs after
     * the return.
     */
    public static boolean hasRewardAd()
    {
        if (HTConfig.IsShowAdmob == false)
        {
            return false;
        }

        if (HTConfig.isShowVideo==false)
        {
            return false;
        }

        if(adVideo==null)
        {
            return false;
        }

        handler.post(new Runnable() {
            public void run() {
                if(adVideo!=null)
                {
                    adVideo.hasRewardedVideo();
                }
            }});

        return adVideo.isHasLoad();
    } 

    /**
     * rewardid is passed to showRewardedVideo and also appears in the debug dialog text.
     */
    public static void showRewardAd(final int rewardid)
    {
        if (HTConfig.IsShowAdmob == false)
        {
            return;
        }

        if (HTConfig.isShowVideo==false)
        {
            return;
        }

        handler.post(new Runnable() {
            public void run() {
                if (HTConfig.IS_AD_DEBUG) AdInterstitial.showInterstitialDlg("VideoID "+rewardid);
                if (adVideo != null)
                {
                    adVideo.showRewardedVideo(rewardid);
                }
            }});
    }
    
    /**
     * Passes htactivity to FireUtils.getInstance on each call, just before the event is sent, on
     * the handler thread.
     */
    public static void trackEvent(final String key,final String kvalue)
    {
    	if(HTConfig.IsShowAdmob==false)
    	{
    		return;
    	}
    	
    	handler.post(new Runnable() {
            public void run() {
            	FireUtils.getInstance(htactivity); 
            	FireUtils.trackEvent(key,kvalue);
            }});
    }
    
    /**
     * Shows the dialog even when ads are off. "No" only dismisses it; "Yes" finishes the activity
     * and then ends the process with System.exit(0).
     */
    public static void showAdExitDialog()
    {
    	handler.post(new Runnable() {
            public void run() {
            	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(htactivity);   
            	alertBuilder.setMessage("Are you sure to exit ?");  
            	
                alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}  
                	
                });  

                alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()   
                {  
						@Override  
						public void onClick(DialogInterface dialog, int which)   
						{  
							htactivity.finish();	
							
							System.exit(0);
						}  
                });   
                alertBuilder.show();
            	
                return;
                
            }});
    }
    
    /**
     * Stays true for the life of the process after the first showRateDialog call, so the prompt
     * appears at most once per run.
     */
    public static boolean showRateOnce = false;
    
    /**
     * Returns true only on the first call; the flag is set before the dialog is posted, so a
     * second call made right away still returns false.
     */
    public static boolean showRateDialog()
    {
    	if(showRateOnce)
    	{
    		return false;
    	}
		showRateOnce = true;
		
    	handler.post(new Runnable() {
            public void run() {
            	AlertDialog.Builder alertBuilder = new AlertDialog.Builder(htactivity);   
            	alertBuilder.setMessage("If you like and give us 5 stars! We will do better!");  
                alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}  
                	
                });  

                alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener()   
                {  
						@Override  
						public void onClick(DialogInterface dialog, int which)   
						{  
							rateUs();
							
						}  
                });   
                alertBuilder.show();
            	
                return;
                
            }});
    	
    	return true;	
    }
    
    //get app package name
    public static String getPackageName()
    {
    	
    	return htactivity.getPackageName();
    }
    
    //open market
    public static void openMarket(String url)
    {
    	// Uses the Play Store when it is installed and enabled, otherwise the default browser.
    	// Only web URLs of the store's details form are rewritten to the market scheme.
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        
        if(hasPlayStore())
        {
            launchPlayStore(htactivity, url, intent);
        } 
        else 
        {
            launchBrowser(htactivity, url, intent);
        }
    	
    }
    
    public static void rateUs()
    {
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds the web details URL for this app, and launchPlayStore turns it into a market URL.
        String url ="https://play.google.com/store/apps/details?id="+htactivity.getPackageName();
        if(hasPlayStore())
        {
            launchPlayStore(htactivity, url, intent);
        } 
        else 
        {
            launchBrowser(htactivity, url, intent);
        }
    }
    
    
    private static boolean hasPlayStore()
    {
        return hasApp("com.android.vending");
    }

    /**
     * getApplicationEnabledSetting throws IllegalArgumentException for a package that is not
     * installed; the catch turns that into false. Installed but disabled packages also return
     * false.
     */
    private static boolean hasApp(String pkg) 
    {
        boolean appInstalled;

        try 
        {
            int setting = htactivity.getPackageManager().getApplicationEnabledSetting(pkg);
            if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                    || setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) 
            {
                appInstalled = true;
            } 
            else 
            {
                appInstalled = false;
            }
        } 
        catch (Exception e) 
        {
            appInstalled = false;
        }
        return appInstalled;
    }


    private static void launchPlayStore(Context context, String url, Intent intent) 
    {
        String marketUrl = url.replace("https://play.google.com/store/apps/details?id=", "market://details?id=");
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(marketUrl));
        launchApp(context, intent);
    }

    private static void launchApp(Context context, Intent intent)
    {
        try 
        {
            // NEW_TASK lets the activity start outside the caller's task; a failure such as no
            // matching activity is printed and otherwise dropped.
            context.startActivity(intent.setFlags(
                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                            | Intent.FLAG_ACTIVITY_NEW_TASK));
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    private static void launchBrowser(Context context, String url, Intent intent) 
    {
        intent.setData(Uri.parse(url));
        // When a browser is found, the intent is pinned to it; with no match, the intent stays
        // implicit and the system chooses.
        String pkg = getDefaultBrowserPackageName(context, intent);
        if (pkg != null) 
        {
            intent.setPackage(pkg);
        }
        launchApp(context, intent);
    }

    // Get default browser package name
    private static String getDefaultBrowserPackageName(Context context, Intent intent) 
    {
        String pkg = null;
        // Takes the first activity the package manager returns for the VIEW intent, so the choice
        // follows the order of that list.
        List<ResolveInfo> app = context.getPackageManager().queryIntentActivities(intent, 0);
        if (app.size() > 0) 
        {
            pkg = app.get(0).activityInfo.packageName;
        }
        return pkg;
    }


	/**
	 * The bodies come from native code through JNI and must be available before any Java code
	 * calls these methods.
	 */
	public static native void rewardResult(boolean earned,int rewardid);
	public static native void paymentResult(int result,int paymentid);
}
