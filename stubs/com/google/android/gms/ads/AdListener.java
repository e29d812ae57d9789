/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): com.google.android.gms.ads.AdListener.
 * Callers override the events they want; the rest do nothing.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
