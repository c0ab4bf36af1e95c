/*
 * Stand-in for Google Mobile Ads (AdMob; ad services are not rebuilt): the load callbacks of a
 * banner or an interstitial.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
