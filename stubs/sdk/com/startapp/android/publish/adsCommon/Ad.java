/*
 * Stand-in for the StartApp ad SDK (ad services are not rebuilt): any ad.
 */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
