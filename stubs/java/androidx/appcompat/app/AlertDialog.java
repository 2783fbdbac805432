/** Stand-in for the AppCompat library's alert dialog (real work on the framework AlertDialog.Builder). */
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {

    /**
     * Extends the framework builder, so create() gives an android.app.AlertDialog. AppCompat's
     * Builder is its own class that builds AppCompat dialogs.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeRes) {
            super(context, themeRes);
        }
    }
}
