/*
 * Stand-in for Facebook Audience Network's interstitial (ad services are not rebuilt): loads as
 * Placeholder says; show() logs the placeholder under the tag "Facebook".
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;
    private AdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Placeholder.load(this, placementId, adListener);
    }

    public void show() {
        Log.i("Facebook", "interstitial shown: " + placementId);
    }
}
