/*
 * Wraps the StartApp SDK. Both methods first initialise the SDK with the given id. One then
 * returns a banner view whose load failures go to the delegate; the other loads an interstitial
 * and shows it as soon as it arrives.
 */
package net.quadedex.waswarewenn.ysi.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class AdStartappGenerator extends AdGenerator
{
    private StartAppAd startAppAd;

    @Override
    public View generateBanner(Activity activity_, String id_)
    {
        // The SDK is initialised here and again in showInterstitial, so neither method depends on
        // the other having been called first.
        StartAppSDK.init(activity_, id_, false);
        Banner startAppBanner = new Banner(activity_);
        startAppBanner.setBannerListener(new BannerListener(){
            @Override
            public void onReceiveAd(View banner)
            {}

            @Override
            public void onFailedToReceiveAd(View banner)
            {
                // The delegate must be set before the banner fails to load, since it is called
                // without a null check.
                AdStartappGenerator.this.delegate.onFailedLoadBannerError();
            }

            @Override
            public void onClick(View view) {}
        });
        return(startAppBanner);
    }

    @Override
    public void showInterstitial(Activity activity_, String id_)
    {
        StartAppSDK.init(activity_, id_, false);
        // A new ad object is created on every call, and it replaces the one kept in the field.
        this.startAppAd = new StartAppAd(activity_);
        this.startAppAd.loadAd(new AdEventListener(){
            @Override
            public void onReceiveAd(Ad ad)
            {
                // Shows the ad through the field once loading has finished; a load failure goes to
                // the delegate instead.
                AdStartappGenerator.this.startAppAd.showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad)
            {
                AdStartappGenerator.this.delegate.onFailedLoadInterstitialError();
            }
        });
    }
}
