/*
 * Stand-in for the StartApp interstitial (ad services are not rebuilt). It loads for the app id
 * that StartAppSDK.init stored and reports later, on the main thread: an empty app id fails; any
 * other loads, and showAd() logs the placeholder under the tag "StartApp".
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.e;

public class StartAppAd extends Ad {

    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void loadAd(final AdEventListener adEventListener) {
        final String appId = e.a(context, "shared_prefs_appId", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId.isEmpty()) {
                    adEventListener.onFailedToReceiveAd(StartAppAd.this);
                } else {
                    adEventListener.onReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public void showAd() {
        Log.i("StartApp", "interstitial shown: " + e.a(context, "shared_prefs_appId", ""));
    }
}
