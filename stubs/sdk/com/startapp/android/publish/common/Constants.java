/*
 * Stand-in for a StartApp SDK internal (ad services are not rebuilt): the address of each API.
 * Nothing is sent there: the stand-in's c_2 only logs.
 */
package com.startapp.android.publish.common;

public class Constants {

    public enum ApiType {
        METADATA
    }

    public static String a(ApiType apiType) {
        return "https://startapp.invalid/" + apiType.name().toLowerCase();
    }
}
