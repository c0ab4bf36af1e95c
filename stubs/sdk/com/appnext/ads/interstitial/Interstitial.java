/*
 * Stand-in for the Appnext interstitial (ad services are not rebuilt). A load reports later, on
 * the main thread, to the callbacks set by then: an empty or missing placement id fails, as an
 * unknown placement does; any other loads, and showAd() logs the placeholder under the tag
 * "Appnext".
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {

    private final String placementId;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
    }

    public void setOnAdErrorCallback(OnAdError onAdError) {
        this.onAdError = onAdError;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    onAdError.adError("No Ads");
                } else {
                    onAdLoaded.adLoaded();
                }
            }
        });
    }

    public void showAd() {
        Log.i("Appnext", "interstitial shown: " + placementId);
    }
}
