/*
 * Builds Facebook banners and interstitials for the AdGenerator contract, and sends errors of
 * either kind to the inherited delegate as banner or interstitial failures. The banner starts
 * loading before it is returned. The interstitial is kept in a field, loaded at once and shown
 * from its onAdLoaded callback.
 */
package net.quadedex.waswarewenn.ysi.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class AdFacebookGenerator extends AdGenerator
{
    private InterstitialAd interstitialFacebook;

    @Override
    public View generateBanner(Activity activity_, String id_)
    {
        AdView adView = new AdView(activity_, id_);
        adView.setAdListener(new AdListener(){
            @Override
            public void onError(Ad ad, AdError adError)
            {
                AdFacebookGenerator.this.delegate.onFailedLoadBannerError();
            }

            // The listener's other callbacks are overridden with empty bodies, so only errors have
            // an effect.
            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}
        });
        // Unlike AdMob, the banner is loaded here; the caller only adds it to its layout.
        adView.loadAd();
        return(adView);
    }

    @Override
    public void showInterstitial(Activity activity_, String id_)
    {
        // The field is replaced on every call, and onAdLoaded reads the field when it shows, so it
        // shows whichever interstitial the field holds then.
        this.interstitialFacebook = new InterstitialAd(activity_, id_);
        this.interstitialFacebook.setAdListener(new AdListener(){
            @Override
            public void onError(Ad ad, AdError adError)
            {
                AdFacebookGenerator.this.delegate.onFailedLoadInterstitialError();
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                AdFacebookGenerator.this.interstitialFacebook.show();
            }

            @Override
            public void onAdClicked(Ad ad) {}
        });
        this.interstitialFacebook.loadAd();
    }
}
