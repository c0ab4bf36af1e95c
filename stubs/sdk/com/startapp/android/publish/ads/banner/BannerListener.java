/*
 * Stand-in for the StartApp ad SDK (ad services are not rebuilt): the callbacks of a banner.
 */
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {

    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);

    void onClick(View banner);
}
