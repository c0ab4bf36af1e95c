/*
 * Base type for the ad network wrappers. Each wrapper builds a banner view or shows an
 * interstitial, and reports load failures through the shared delegate.
 */
package net.quadedex.waswarewenn.ysi.ads;

import android.app.Activity;
import android.view.View;

import net.quadedex.waswarewenn.ysi.callbacks.AdsOnLoadFailedCallback;

public abstract class AdGenerator
{
    /**
     * Stays null until the owner assigns it; subclasses call it on failure without checking for
     * null.
     */
    public AdsOnLoadFailedCallback delegate  = null;

    public abstract View generateBanner(Activity activity_, String id_);
    public abstract void showInterstitial(Activity activity_, String id_);
}
