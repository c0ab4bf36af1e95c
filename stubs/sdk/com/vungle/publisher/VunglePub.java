/*
 * Stand-in for the Vungle ad SDK (ad services are not rebuilt): the singleton that the activities
 * initialise and forward pause and resume to; it shows no ads.
 */
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
