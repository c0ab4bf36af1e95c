/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): reports an SDK error; the
 * stand-in logs it.
 */
package com.startapp.android.publish.common.a;

import android.content.Context;

import com.startapp.android.publish.common.commonUtils.i;

public class d {

    public static void a(Context context, b.a type, String description, String details, String extra) {
        i.a(6, "Error report " + type + ": " + description + " (" + details + ")");
    }
}
