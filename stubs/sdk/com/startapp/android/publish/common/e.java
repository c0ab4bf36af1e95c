/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): reads the SDK's stored
 * preferences.
 */
package com.startapp.android.publish.common;

import android.content.Context;

public class e {

    public static final String PREFERENCES = "com.startapp.sdk";

    public static String a(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
