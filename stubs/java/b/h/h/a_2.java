/** Stand-in for the AndroidX core library's permission check (ContextCompat). */
package b.h.h;

import android.content.Context;

public class a_2 {

    /** The permission check result: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
