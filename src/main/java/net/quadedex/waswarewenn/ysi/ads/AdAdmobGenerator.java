/*
 * Builds AdMob banners and interstitials for the AdGenerator contract and passes load failures to
 * the inherited delegate. A banner is only created and set up here, while an interstitial is
 * created, loaded and then shown from its own onAdLoaded callback. The interstitial is kept in a
 * field so that the listener can reach it when loading ends.
 */
package net.quadedex.waswarewenn.ysi.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdAdmobGenerator extends AdGenerator
{
    private InterstitialAd interstitialAdmob;

    @Override
    public View generateBanner(Activity activity_, String id_)
    {
        AdView adView = new AdView(activity_);
        adView.setAdUnitId(id_);
        // A failed banner load is reported as a banner error. No other banner callback is
        // overridden.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                AdAdmobGenerator.this.delegate.onFailedLoadBannerError();
            }
        });
        // The caller builds the request and loads the banner.
        return(adView);
    }

    @Override
    public void showInterstitial(Activity activity_, String id_)
    {
        // Each call replaces the field, and onAdLoaded shows whatever the field holds at that
        // moment, not the local instance built here.
        this.interstitialAdmob = new InterstitialAd(activity_);
        this.interstitialAdmob.setAdUnitId(id_);
        this.interstitialAdmob.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded()
            {
                AdAdmobGenerator.this.interstitialAdmob.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                AdAdmobGenerator.this.delegate.onFailedLoadInterstitialError();
            }
        });
        this.interstitialAdmob.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
    }
}
