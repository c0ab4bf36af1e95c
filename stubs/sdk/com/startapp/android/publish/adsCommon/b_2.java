/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): the step that follows a
 * periodic metadata request; it logs that it ran.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.common.commonUtils.i;

public class b_2 {

    public static void b(Context context) {
        i.a(3, "Periodic metadata step done");
    }
}
