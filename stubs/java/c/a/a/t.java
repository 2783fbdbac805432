/** Stand-in for the Volley error type the JSON callbacks get (a real VolleyError). */
package c.a.a;

import com.android.volley.VolleyError;

public class t extends VolleyError {
    public t(Throwable cause) {
        super(cause);
    }
}
