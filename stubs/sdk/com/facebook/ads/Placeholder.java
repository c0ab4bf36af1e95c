/*
 * Part of the Facebook Audience Network stand-in (ad services are not rebuilt): how each of its
 * loads reports. Later, on the main thread: an empty or missing placement id fails, as an unknown
 * placement does; any other loads a blank placeholder.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

final class Placeholder {

    static void load(final Ad ad, final String placementId, final AdListener adListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    adListener.onError(ad, new AdError("No fill for placement '" + placementId + "'"));
                    return;
                }
                if (ad instanceof TextView) {
                    ((TextView) ad).setText("Facebook banner");
                }
                adListener.onAdLoaded(ad);
            }
        });
    }
}
