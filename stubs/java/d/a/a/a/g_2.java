/** Stand-in for a font library's context wrapper (a plain ContextWrapper: no custom fonts here). */
package d.a.a.a;

import android.content.Context;
import android.content.ContextWrapper;

public class g_2 {

    public static Context b(Context base) {
        return new ContextWrapper(base);
    }
}
