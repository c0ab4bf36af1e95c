/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): the kinds of error report.
 */
package com.startapp.android.publish.common.a;

public class b {

    public enum a {
        EXCEPTION
    }
}
