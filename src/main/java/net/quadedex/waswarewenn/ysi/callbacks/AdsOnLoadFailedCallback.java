/*
 * Lets ad wrappers report failed banner or interstitial loads to their owner.
 */
package net.quadedex.waswarewenn.ysi.callbacks;

public interface AdsOnLoadFailedCallback
{
    void onFailedLoadBannerError();
    void onFailedLoadInterstitialError();
}
