/*
 * Stand-in for the Appnext ad SDK (ad services are not rebuilt): called when a load fails.
 */
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
