/*
 * Loads and shows one rewarded video ad at a time through the Google Mobile Ads SDK, using
 * LoadingPercent as a gate so that a new load starts only from the idle state. A loaded ad is held
 * in mRewardedAd until it is shown. When it is dismissed or fails to show, the reference and state
 * are cleared, HTAd.rewardResult gets the earned flag plus the id passed to showRewardedVideo, and
 * a fresh load begins. hasRewardedVideo is meant to be polled and retries loading while no ad is
 * held.
 */
package com.ht.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdAdmobVideo
{
	private  RewardedAd mRewardedAd = null;
	
	private final String TAG = "Ad_Rewarde";

    private boolean IsEarnedReward = false;


    /**
     * Id from the latest showRewardedVideo call, read later by the full-screen callbacks and
     * passed back to HTAd.rewardResult.
     */
    public int showRewardID = 0;

    private final int LOADING_NULL = 0;
	private final int LOADING_START = 1;
	private final int LOADING_COMPLETE = 100;

	
	/**
	 * 0 means idle (no ad and no request pending), 1 means a request is in flight, and 100 means
	 * an ad is held.
	 */
	private int LoadingPercent = LOADING_NULL;

	private int checkAdCount = 0;
	
	public AdAdmobVideo() 
	{
	}
	
	public void initSdk(Activity activity)
	{
		loadRewardedVideoAd();
	}
	
	
	public  void loadRewardedVideoAd()
    {
        // Returning unless idle keeps at most one request pending and stops a held ad from being
        // replaced.
        if(LoadingPercent != LOADING_NULL) {
            return;
        }
		LoadingPercent = LOADING_START;
		checkAdCount = 0;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(HTAd.htactivity, HTConfig.Video_ID,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Back to idle so that the next poll or show call can retry.
                        LoadingPercent = LOADING_NULL;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                    	mRewardedAd = rewardedAd;
                        LoadingPercent = LOADING_COMPLETE;
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            	            @Override
            	            public void onAdClicked() {
            	               // Called when a click is recorded for an ad.
            	            }

            	            @Override
            	            public void onAdDismissedFullScreenContent() {
            	                // Called when ad is dismissed.
            	            	mRewardedAd = null;
            	            	LoadingPercent = LOADING_NULL;
            	            	// showRewardedVideo clears IsEarnedReward and only the reward
            	            	// listener sets it, so false here means the user closed the ad
            	            	// before earning.
            	            	HTAd.rewardResult(IsEarnedReward, showRewardID );
            	            	loadRewardedVideoAd();
            	            }

            	            @Override
            	            public void onAdFailedToShowFullScreenContent(AdError adError) {
            	                // Called when ad fails to show.
            	            	mRewardedAd = null;
            	            	LoadingPercent = LOADING_NULL;
            	            	IsEarnedReward = false;
								HTAd.rewardResult(IsEarnedReward, showRewardID );
            	            	loadRewardedVideoAd();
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
                
                });
        
    }

    public  boolean hasRewardedVideo()
    {
    	if(mRewardedAd == null)
    	{
    		checkAdCount++;
    		// On the fourth and later empty polls this also calls the loader, which still returns
    		// at once unless the state is idle.
    		if(LoadingPercent == LOADING_NULL || checkAdCount >=4)
    			loadRewardedVideoAd();
    	}
    	return mRewardedAd !=null;
    }
    
    public boolean isHasLoad()
    {
    	return mRewardedAd !=null;
    }
    
    public  void showRewardedVideo(int rewardid)
    {
    	this.showRewardID = rewardid;
    	if(mRewardedAd!=null)
    	{
    		// Reset before each show so that a reward from an earlier ad cannot carry over into
    		// this result.
    		IsEarnedReward = false;
    		mRewardedAd.show(HTAd.htactivity, new OnUserEarnedRewardListener() {
    	            @Override
    	            public void onUserEarnedReward(RewardItem rewardItem) {
    	                // Handle the reward.
    	           	    rewardItem.getAmount();
    	           	    
    	           	    rewardItem.getType();

    	           	    IsEarnedReward = true;

    	            }
    	        });
    	}
    	else
    		loadRewardedVideoAd();
    	
    }
}
