/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): the metadata request, with
 * the reason it is sent and the application's details.
 */
package com.startapp.android.publish.common.metaData;

import android.content.Context;

import com.startapp.android.publish.common.model.AdPreferences;

public class MetaDataRequest {

    public enum a {
        PERIODIC
    }

    private final a reason;
    private String packageName;
    private String appId;
    private String devId;

    public MetaDataRequest(Context context, a reason) {
        this.reason = reason;
    }

    public void fillApplicationDetails(Context context, AdPreferences adPreferences) {
        packageName = context.getPackageName();
        appId = adPreferences.getAppId();
        devId = adPreferences.getDevId();
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "reason=" + reason + " package=" + packageName + " appId=" + appId + " devId=" + devId;
    }
}
