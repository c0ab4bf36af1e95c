/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): sends a request. Nothing
 * leaves the machine: a request without an app id fails, as the SDK's server refuses it; any other
 * is logged as sent.
 */
package com.startapp.android.publish.common.c;

import android.content.Context;

import com.startapp.android.publish.common.commonUtils.i;
import com.startapp.android.publish.common.metaData.MetaDataRequest;

import java.util.Map;

public class c_2 {

    public static void a(Context context, String url, MetaDataRequest request, Map<String, String> headers) {
        if (request.getAppId() == null || request.getAppId().isEmpty()) {
            throw new IllegalStateException("Metadata request refused: no app id");
        }
        i.a(3, "Metadata request sent to " + url + ": " + request);
    }
}
