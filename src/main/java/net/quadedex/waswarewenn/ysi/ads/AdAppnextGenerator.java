/*
 * Supports only interstitials. Each call creates a new interstitial, starts loading it, shows it
 * once the load callback fires, and reports a load error to the delegate. Asking for a banner
 * throws UnsupportedOperationException.
 */
package net.quadedex.waswarewenn.ysi.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AdAppnextGenerator extends AdGenerator
{
    private Interstitial interstitialAppnext;

    @Override
    public View generateBanner(Activity activity_, String id_)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showInterstitial(Activity activity_, String id_)
    {
        // Each call replaces the interstitial held in the field, and the loaded callback shows
        // whichever one the field holds at that moment.
        this.interstitialAppnext = new Interstitial(activity_, id_);
        this.interstitialAppnext.loadAd();
        this.interstitialAppnext.setOnAdLoadedCallback(new OnAdLoaded(){
            @Override
            public void adLoaded() {
                AdAppnextGenerator.this.interstitialAppnext.showAd();
            }
        });
        this.interstitialAppnext.setOnAdErrorCallback(new OnAdError(){
            @Override
            public void adError(String error) {
                // The delegate is used without a null check, so it has to be set before any load
                // error can arrive.
                AdAppnextGenerator.this.delegate.onFailedLoadInterstitialError();
            }
        });
    }
}
