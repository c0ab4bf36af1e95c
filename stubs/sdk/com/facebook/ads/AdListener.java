/*
 * Stand-in for Facebook Audience Network (ad services are not rebuilt): the callbacks of a load.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
