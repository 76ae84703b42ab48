/*
 * Stand-in for the game engine's native side, which this project does not hold: a Robolectric
 * shadow of com.ht.ad.HTAd that implements its two native methods. Each prints what the game
 * receives and keeps the last values. Registered in src/test/resources/robolectric.properties.
 */
package com.cs.assassin.hunter.engine;

import com.ht.ad.HTAd;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(HTAd.class)
public class ShadowHTAd {

    /** The last reward result, or null when none has come since the last reset. */
    public static Boolean lastRewardEarned;
    public static int lastRewardId;
    public static int lastPaymentResult;
    public static int lastPaymentId;

    @Implementation
    protected static void rewardResult(boolean type, int rewardid) {
        System.out.println("rewardResult(" + type + ", " + rewardid + ")");
        lastRewardEarned = type;
        lastRewardId = rewardid;
    }

    @Implementation
    protected static void paymentResult(int result, int paymentid) {
        System.out.println("paymentResult(" + result + ", " + paymentid + ")");
        lastPaymentResult = result;
        lastPaymentId = paymentid;
    }

    @Resetter
    public static void reset() {
        lastRewardEarned = null;
        lastRewardId = 0;
        lastPaymentResult = 0;
        lastPaymentId = 0;
    }
}
