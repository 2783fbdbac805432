/** Stand-in for Calligraphy's context wrapper (a plain ContextWrapper: no custom fonts here). */
package uk.co.chrisjenx.calligraphy;

import android.content.Context;
import android.content.ContextWrapper;

public class CalligraphyContextWrapper {

    public static Context wrap(Context base) {
        // Calligraphy returns its own wrapper, which extends ContextWrapper; this class does not
        // extend it.
        return new ContextWrapper(base);
    }
}
