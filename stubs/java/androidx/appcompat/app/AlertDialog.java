/** Stand-in for the AppCompat library's alert dialog (real work on the framework AlertDialog.Builder). */
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, int themeRes) {
            super(context, themeRes);
        }

        public Builder n(String title) {
            setTitle(title);
            return this;
        }

        public Builder m(int titleRes) {
            setTitle(titleRes);
            return this;
        }

        public Builder h(String message) {
            setMessage(message);
            return this;
        }

        public Builder d(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        public Builder f(int iconRes) {
            setIcon(iconRes);
            return this;
        }

        public Builder k(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        public Builder i(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        public android.app.AlertDialog o() {
            return show();
        }
    }
}
