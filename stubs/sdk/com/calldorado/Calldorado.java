/*
 * Stand-in for the Calldorado caller-id SDK (caller-id services are not rebuilt): starting it does
 * nothing.
 */
package com.calldorado;

import android.content.Context;

public class Calldorado {

    public static void startCalldorado(Context context) {
    }
}
