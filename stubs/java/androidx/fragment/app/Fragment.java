/** Stand-in for the AndroidX fragment (the framework's android.app.Fragment). */
package androidx.fragment.app;

/**
 * Real AndroidX fragments don't extend the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
