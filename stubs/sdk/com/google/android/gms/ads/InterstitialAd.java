/*
 * Stand-in for Google Mobile Ads' interstitial (AdMob; ad services are not rebuilt): the request
 * loads it (see AdRequest); show() logs the placeholder under the tag "AdMob".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener = new AdListener() {};

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.load(adUnitId, adListener, null);
    }

    /**
     * Logs even if no load succeeded; Google Mobile Ads shows only a loaded ad.
     */
    public void show() {
        Log.i("AdMob", "interstitial shown: " + adUnitId);
    }
}
