/** Stand-in for the AppCompat library's alert dialog and builder under their other names. */
package androidx.appcompat.app;

import android.content.Context;

public class d_2 extends AlertDialog {

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
