/** Stand-in for the AdButler SDK client (plain: answers with the placements held in placements). */
package c.i.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    /** The placements every answer holds; empty until a test adds one. */
    public static final List<c_2> placements = new ArrayList<>();

    /** Answers the request on the main looper. */
    public void d(d_2 request, f_2 listener) {
        List<c_2> answer = new ArrayList<>(placements);
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new e_2(answer)));
    }
}
