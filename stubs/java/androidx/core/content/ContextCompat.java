/** Stand-in for the AndroidX core library's permission check (ContextCompat). */
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    /** The permission check result: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
