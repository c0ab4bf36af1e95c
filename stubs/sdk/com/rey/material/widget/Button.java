/*
 * Stand-in for the rey Material library's Button (not served by a registry here): a framework
 * Button, so that layouts naming it inflate.
 */
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
