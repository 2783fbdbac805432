/** Stand-in for the AndroidX fragment manager (wraps the framework's android.app.FragmentManager). */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** The back-stack count. */
    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    /** The added fragments, in the order they were added. */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (android.app.Fragment fragment : manager.getFragments()) {
            fragments.add((Fragment) fragment);
        }
        return fragments;
    }

    /** Pops the back stack at once, so the count and the added fragments follow. */
    public boolean popBackStackImmediate() {
        return manager.popBackStackImmediate();
    }

    /** Begins a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
