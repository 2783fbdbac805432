/** Stand-in for the AndroidX fragment (the framework's android.app.Fragment). */
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {

    /** The tag it was added with. */
    public String R() {
        return getTag();
    }
}
