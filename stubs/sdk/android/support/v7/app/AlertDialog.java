/*
 * Stand-in for the support library's AlertDialog (not served by a registry here): its Builder
 * hands on to the framework's android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
