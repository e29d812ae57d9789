/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): com.google.android.gms.ads.MobileAds.
 * No ad ever fills: every load reports AdRequest.ERROR_CODE_NO_FILL to its listener, posted on the main Looper.
 * Test-only hook: setTestFill(true) makes later loads fill. Nothing in the app calls it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static volatile boolean testFill;

    /**
     * Only logs here and ignores the context, while the real MobileAds.initialize sets up the SDK
     * with the app ID.
     */
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialize " + appId + ": stand-in, no ad fills");
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    /** Test-only: when true, loads started afterwards fill. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Whether a load started now fills (only through setTestFill). */
    public static boolean fills() {
        return testFill;
    }

    /** Runs r later on the main thread, as the SDK calls its listeners. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
