/*
 * Stand-in for Facebook Audience Network's AdChoices mark (ad services are not rebuilt): a small
 * "AdChoices" label.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean rounded) {
        super(context);
        setText("AdChoices");
    }
}
