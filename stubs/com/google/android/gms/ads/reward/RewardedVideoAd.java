/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): com.google.android.gms.ads.reward.RewardedVideoAd.
 * A load never fills (onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread) unless a test called
 * MobileAds.setTestFill(true); then onRewardedVideoAdLoaded, isLoaded() true, and show() reports opened,
 * onRewarded (one "reward") and closed.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The ad unit ID and the request are ignored here, while the SDK uses them to fetch an ad.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        final boolean fill = MobileAds.fills();
        MobileAds.post(new Runnable() {
            public void run() {
                loaded = fill;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MobileAds.post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }
                // Never calls onRewardedVideoStarted or onRewardedVideoCompleted, which the SDK
                // calls as the video plays.
                listener.onRewardedVideoAdOpened();
                listener.onRewarded(new RewardItem() {
                    public String getType() {
                        return "reward";
                    }

                    public int getAmount() {
                        return 1;
                    }
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
