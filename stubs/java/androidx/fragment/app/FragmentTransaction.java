/** Stand-in for the AndroidX fragment transaction (wraps the framework's android.app.FragmentTransaction). */
package androidx.fragment.app;

public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction x(int transition) {
        transaction.setTransition(transition);
        return this;
    }

    /** Hides. */
    public FragmentTransaction p(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** Adds. */
    public FragmentTransaction b(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    /** Replaces. */
    public FragmentTransaction s(int containerId, Fragment fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** Adds to the back stack. */
    public FragmentTransaction g(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Commits. */
    public int i() {
        return transaction.commit();
    }
}
