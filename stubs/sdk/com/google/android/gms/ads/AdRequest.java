/*
 * Stand-in for Google Mobile Ads (AdMob; ad services are not rebuilt): the ad request, which does
 * the stand-in's loads. A load reports later, on the main thread: with an empty or missing ad unit
 * id it fails, as an unknown unit does; with any other it loads a blank placeholder.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "EMULATOR";
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    void load(final String adUnitId, final AdListener adListener, final TextView placeholder) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A never-set id fails here, where Google Mobile Ads throws from loadAd instead.
                if (adUnitId == null || adUnitId.isEmpty()) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                    return;
                }
                if (placeholder != null) {
                    placeholder.setText("AdMob banner");
                }
                adListener.onAdLoaded();
            }
        });
    }
}
