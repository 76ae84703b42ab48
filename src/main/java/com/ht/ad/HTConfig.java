/*
 * Static ad settings read by HTAd: ad unit IDs, feature switches, test device IDs, and the index
 * constants for ad placements, banner positions and rewards.
 */
package com.ht.ad;

public class HTConfig 
{
	static public String ADMOB_APPID = "YOUR_ADMOB_APP_ID";

	static public String BANNER_ID = "YOUR_BANNER_AD_UNIT_ID";

	static public String Interstitial_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
	static public String Video_ID = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * When true, HTAd shows debug dialogs for banner, interstitial and rewarded actions.
     */
    static public boolean IS_AD_DEBUG;
    
    static public boolean IS_LANDSCAPE; 
    
    /**
     * Master switch: when false, HTAd's ad methods return early and consent and SDK setup are
     * skipped.
     */
    public static boolean IsShowAdmob = true;

    public static boolean IsShowInterstitial = true;
    
    public static boolean isShowBanner = true; 
    
    public static boolean isShowVideo = true;
    
    public static String testDeviceId =  "E7183543A1B9CF49C1EB2D4A8E0A2B49";
    public static String testDeviceId2 =  "6982A1907AE925C75697A51BFDD9ED61";
    public static String testDeviceIdTS23 = "F08210ACEC3AE997AC45D8318334504A";

    public static final int AD_INDEX_GAME_START = 0;
    public static final int AD_INDEX_GAME_PAUSE = 1;
    public static final int AD_INDEX_GAME_PASSLEVEL = 2;
    public static final int AD_INDEX_GAME_CUSTOM = 3;
    public static final int AD_INDEX_GAME_EXIT = 4;

    /**
     * Match the switch cases in HTAd.showBannerAd.
     */
    public static final int AD_BANNER_POS_BOTTOM = 0;
    public static final int AD_BANNER_POS_TOP = 1;

    public static final int REWARD_ID_GOLD = 0;
   

}
