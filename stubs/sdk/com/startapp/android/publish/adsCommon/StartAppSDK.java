/*
 * Stand-in for the StartApp ad SDK (ad services are not rebuilt): init stores the app id under
 * "shared_prefs_appId", where the ads and PeriodicMetaDataService read it, and starts that service.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Intent;

import com.startapp.android.publish.common.e;
import com.startapp.android.publish.common.metaData.PeriodicMetaDataService;

public class StartAppSDK {

    /**
     * Ignores returnAds, which is StartApp's switch for return ads.
     */
    public static void init(Activity activity, String appId, boolean returnAds) {
        activity.getSharedPreferences(e.PREFERENCES, Activity.MODE_PRIVATE).edit()
                .putString("shared_prefs_appId", appId == null ? "" : appId).commit();
        activity.startService(new Intent(activity, PeriodicMetaDataService.class));
    }
}
