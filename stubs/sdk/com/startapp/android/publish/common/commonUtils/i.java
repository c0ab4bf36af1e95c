/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): the SDK's log, under the tag
 * "StartApp" at the given android.util.Log priority.
 */
package com.startapp.android.publish.common.commonUtils;

import android.util.Log;

public class i {

    public static void a(int priority, String message) {
        Log.println(priority, "StartApp", message);
    }

    public static void a(int priority, String message, Throwable throwable) {
        a(priority, message + '\n' + Log.getStackTraceString(throwable));
    }
}
