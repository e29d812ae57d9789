/*
 * Stand-in for the Google Mobile Ads SDK (not served by Maven Central): com.google.android.gms.ads.AdRequest.
 * Carries nothing; the stand-in ads never fill (see MobileAds).
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
