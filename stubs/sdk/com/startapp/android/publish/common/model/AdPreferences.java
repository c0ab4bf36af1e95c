/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): the developer and app ids of
 * a request.
 */
package com.startapp.android.publish.common.model;

public class AdPreferences {

    private final String devId;
    private final String appId;

    public AdPreferences(String devId, String appId) {
        this.devId = devId;
        this.appId = appId;
    }

    public String getDevId() {
        return devId;
    }

    public String getAppId() {
        return appId;
    }
}
