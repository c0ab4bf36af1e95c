/*
 * Stand-in for the Appnext ad SDK (ad services are not rebuilt): called when an ad has loaded.
 */
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
