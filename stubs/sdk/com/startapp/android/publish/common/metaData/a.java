/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): a metadata task; a() runs
 * its request step c() and then its post step a(Boolean) with c's result.
 */
package com.startapp.android.publish.common.metaData;

import android.content.Context;

import com.startapp.android.publish.common.model.AdPreferences;

public abstract class a {

    public a(Context context, AdPreferences adPreferences, MetaDataRequest.a reason) {
    }

    protected abstract Boolean c();

    protected abstract void a(Boolean result);

    public void a() {
        a(c());
    }
}
