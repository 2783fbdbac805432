/** Stand-in for Glide's request manager (what Glide.with gives). */
package c.b.a;

import android.app.Activity;
import android.content.Context;

public class c_2 {
    private static final c_2 instance = new c_2();

    public static c_2 t(Context context) {
        return instance;
    }

    public static c_2 u(Activity activity) {
        return instance;
    }

    /** A request for the image at url. */
    public i q(String url) {
        return new i(url);
    }
}
