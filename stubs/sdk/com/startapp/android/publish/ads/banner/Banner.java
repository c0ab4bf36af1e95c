/*
 * Stand-in for the StartApp banner (ad services are not rebuilt). It loads for the app id that
 * StartAppSDK.init stored and reports later, on the main thread: an empty app id fails, as an
 * unknown one does; any other shows a blank placeholder.
 */
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.startapp.android.publish.common.e;

public class Banner extends TextView {

    private BannerListener bannerListener;

    public Banner(Activity activity) {
        super(activity);
        final String appId = e.a(activity, "shared_prefs_appId", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appId.isEmpty()) {
                    bannerListener.onFailedToReceiveAd(Banner.this);
                } else {
                    setText("StartApp banner");
                    bannerListener.onReceiveAd(Banner.this);
                }
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
